package com.melvezo.lottery.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    //获取MD5摘要的十六进制串, 然后截取第8-24位
    public static String shortMd5(String a) {
        StringBuffer sb = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(a.getBytes());
            byte b[] = md.digest();
            int i;
            sb = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Java bytes are signed. Adding 256 maps them to 0..255, so byte -1 becomes 255
                // ("ff").
                i = b[offset];
                if (i < 0) {
                    i += 256;
                }
                // Pads values below 16 to two digits so every byte takes exactly two chars, e.g.
                // 10 becomes "0a".
                if (i < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String tmpString = sb.toString();
        return tmpString.substring(8, 24);
    }

    //返回UTF-8编码后的完整MD5十六进制串
    public static String md5Hex(String str) {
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
        StringBuilder hashB = new StringBuilder(digest.length * 2);
        for (byte a : digest) {
            if ((a & 0xFF) < 0x10)
                hashB.append("0");
            hashB.append(Integer.toHexString(a & 0xFF));
        }
        return hashB.toString();
    }
}
