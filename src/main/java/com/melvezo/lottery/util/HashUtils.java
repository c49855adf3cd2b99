/*
 * Produces MD5 digests as lowercase hexadecimal, either all 32 characters or a 16-character middle
 * slice. Both methods print each digest byte as two hex digits, adding a leading zero when needed.
 */
package com.melvezo.lottery.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    //获取MD5摘要的十六进制串, 然后截取第8-24位
    public static String shortMd5(String text) {
        StringBuffer sb = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() with no argument uses the platform default charset, so for non-ASCII text
            // this digest can differ from md5Hex, which encodes UTF-8.
            md.update(text.getBytes());
            byte[] digest = md.digest();
            int i;
            sb = new StringBuffer("");
            for (int offset = 0; offset < digest.length; offset++) {
                i = digest[offset];
                // Bytes are signed: -1 becomes 255 after adding 256 and prints as "ff", while 10
                // gets a leading zero and prints as "0a".
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keeps indexes 8 through 23 of the 32-character string, 16 characters in all.
        return sb.toString().substring(8, 24);
    }

    //返回UTF-8编码后的完整MD5十六进制串
    public static String md5Hex(String str) {
        // Returns null when MD5 or UTF-8 is unavailable.
        byte[] digest = null;
        try {
            MessageDigest md;
            md = MessageDigest.getInstance("MD5");
            digest = md.digest(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking with 0xFF gives the unsigned value 0 to 255 without changing b.
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
}
