/*
 * Lays out one row of three centered white TextViews, in this child order: home value, statistic
 * name, away value. Reading their texts in order joins them, so 10, 射门 and 7 read as 10射门7.
 */
package com.melvezo.lottery.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One statistics row: the home value, the name of the statistic and the away value.
 */
public class StatView extends LinearLayout {
    private TextView leftText;
    private TextView midText;
    private TextView rightText;

    public StatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftText = addText(context);
        midText = addText(context);
        rightText = addText(context);
    }

    private TextView addText(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 splits the row into equal thirds whatever the text lengths, which
        // keeps the name column centered between the two values.
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return text;
    }

    public void setMidText(String text) {
        midText.setText(text);
    }

    public void setLeftTextAndRightText(String left, String right) {
        leftText.setText(left);
        rightText.setText(right);
    }
}
