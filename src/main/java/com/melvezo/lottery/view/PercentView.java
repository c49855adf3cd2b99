/*
 * Builds two white-text parts in a horizontal row: the left part is red and is child 0, the right
 * part is blue and is child 1. Both start at weight 1, so they begin at equal widths. Each setter
 * writes the rounded percent as text and uses the raw value as that part's layout weight.
 */
package com.melvezo.lottery.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The home/away ball-control bar: two parts whose widths follow the two percentages.
 */
public class PercentView extends LinearLayout {
    private TextView leftPart;
    private TextView rightPart;

    public PercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftPart = addPart(Color.rgb(0xd3, 0x2f, 0x2f));
        rightPart = addPart(Color.rgb(0x19, 0x76, 0xd2));
    }

    private TextView addPart(int color) {
        TextView part = new TextView(getContext());
        part.setBackgroundColor(color);
        part.setTextColor(Color.WHITE);
        part.setGravity(Gravity.CENTER);
        addView(part, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return part;
    }

    public void setLeftPercent(float percent) {
        setPercent(leftPart, percent);
    }

    public void setRightPercent(float percent) {
        setPercent(rightPart, percent);
    }

    /**
     * Widths follow the ratio of the two weights, not a share of 100. For example, 51.4 and 48.6
     * show 51% and 49% at widths of 51.4:48.6. A part never set keeps weight 1, so setting only
     * the left part to 60 gives a 60:1 split. requestLayout is needed because changing the weight
     * field alone does not lay the view out again.
     */
    private void setPercent(TextView part, float percent) {
        part.setText(Math.round(percent) + "%");
        ((LayoutParams) part.getLayoutParams()).weight = percent;
        part.requestLayout();
    }
}
