package com.melvezo.lottery.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class BitmapUtils {

    /**
     * Decodes the resource into a new Bitmap of the caller's own, which the caller recycles.
     */
    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeStream(context.getResources().openRawResource(resId));
    }
}
