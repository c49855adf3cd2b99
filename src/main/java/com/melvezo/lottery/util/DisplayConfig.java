/*
 * Picks font sizes from the screen width in pixels, using the Context held by a lazily created
 * shared instance. The no-argument getInstance returns null until getInstance(Context) has run
 * once, and contexts passed on later calls are ignored.
 */
package com.melvezo.lottery.util;

import android.content.Context;

public class DisplayConfig {
    private Context context = null;
    private static DisplayConfig instance = null;

    public static DisplayConfig getInstance() {
        return instance;
    }

    public static DisplayConfig getInstance(Context context) {
        if (instance == null) {
            instance = new DisplayConfig(context);
        }
        return instance;
    }

    /**
     * Constructing directly does not register the object as the shared instance.
     */
    public DisplayConfig(Context context) {
        this.context = context;
    }

    //按屏幕宽度返回大号字体大小
    public int getLargeTextSize() {
        // Bands: up to 1280 gives 15, up to 1366 gives 18, up to 1920 gives 20, wider gives 30;
        // e.g. 1440 gives 20.
        int width = ScreenSize.getScreenWidth(context);

        if (width <= 1280) {
            return 15;
        } else if (width > 1280 && width <= 1366) {
            return 18;
        } else if (width > 1280 && width <= 1920) {
            return 20;
        } else {
            return 30;
        }
    }

    //按屏幕宽度返回小号字体大小
    public int getSmallTextSize() {
        // E.g. 1280 gives 18, 1600 gives 27, 2560 gives 32.
        int width = ScreenSize.getScreenWidth(context);

        if (width <= 1280) {
            return 18;
        } else if (width > 1280 && width <= 1920) {
            return 27;
        } else {
            return 32;
        }
    }
}
