/*
 * Writes debug-level logcat lines, under the shared tag lottery or under a tag the caller passes.
 */
package com.melvezo.lottery.util;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {
    private static final String TAG = "lottery";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
