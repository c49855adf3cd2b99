package com.melvezo.lottery.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具
 */
public class BitmapUtils {

    /**
     * Decodes the resource into a new Bitmap of the caller's own, which the caller recycles.
     */
    public static Bitmap decodeResource(Context context, int resId) {
        return decodeResource(context, resId, null);
    }

    /**
     * The same with the caller's decoding options (null for the defaults); the resource's stream
     * is closed after decoding.
     */
    public static Bitmap decodeResource(Context context, int resId, BitmapFactory.Options options) {
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
