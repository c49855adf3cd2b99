/*
 * Focus highlight that is moved and resized over whichever view currently has focus. setPos
 * measures the target in window coordinates, grows it by focusPadding on every side and places
 * this image there. hide makes it invisible and forgets the target.
 */
package com.melvezo.lottery.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvezo.lottery.util.Logger;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FocusImageView  extends ImageView {

    public float targetX;
    public float targetY;
    public View focusedView;
    public float lastX;
    public float lastY;
    public int focusPadding = 0;
    /**
     * Reused buffer for getLocationInWindow. targetX and targetY are still 0 when it is built, so
     * it starts as {0, 0}.
     */
    private int[] location = {(int) targetX, (int) targetY};

    public FocusImageView(Context context) {
        super(context);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void hide() {
        this.clearAnimation();
        setVisibility(INVISIBLE);
        focusedView = null;
    }


    public void updateTargetPosition(View v) {
        v.getLocationInWindow(location);
        targetX = location[0] - focusPadding;
        targetY = location[1] - focusPadding;
    }

    public void show() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    public void setPos(View v) {

        show();
        clearAnimation();
        if (v == null) return;
        updateTargetPosition(v);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // With focusPadding 4 and a 100 by 50 view at (20, 30), the frame is 108 by 58 at (16,
        // 26).
        layoutParams.width = v.getWidth() + 2 * focusPadding;
        layoutParams.height = v.getHeight() + 2 * focusPadding;
        setLayoutParams(layoutParams);
        getWidth();
        getHeight();
        // setX and setY are relative to this view's parent, so the frame lines up only when the
        // parent starts at the window origin.
        setX(targetX);
        setY(targetY);
        focusedView = v;
        lastX = targetX;
        lastY = targetY;

        Logger.log("focus--->x=" + targetX + ",y=" + targetY + ",width=" + (v.getWidth() + 2 * focusPadding) + ",height" + (v.getHeight() + 2 * focusPadding));
    }
}
