package com.melvezo.lottery.util;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * 动画工具
 */
public class AnimUtils {
    public static final int DURATION = 200;

    /**
     * Shows the view and slides it from (fromX, fromY) to (toX, toY), offsets from its layout
     * position; it stays at the end point.
     */
    public static void translate(float fromX, float fromY, float toX, float toY, View v) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(DURATION);
        animation.setFillAfter(true);
        v.setVisibility(View.VISIBLE);
        v.startAnimation(animation);
    }
}
