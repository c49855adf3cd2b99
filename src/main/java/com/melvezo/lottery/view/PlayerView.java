/*
 * Stacks three children, centered from top to bottom: an avatar ImageView, then a white number
 * TextView, then a white name TextView. The setters only fill these children. Reading their texts
 * in child order gives the number followed by the name, since the avatar contributes no text.
 */
package com.melvezo.lottery.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One player on the pitch: avatar, shirt number and name.
 */
public class PlayerView extends LinearLayout {
    private ImageView avatar;
    private TextView noText;
    private TextView nameText;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        avatar = new ImageView(context);
        addView(avatar);
        noText = addText(context);
        nameText = addText(context);
    }

    private TextView addText(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        addView(text);
        return text;
    }

    /**
     * Takes a drawable resource id and sets it straight on the avatar, with no loading or
     * clipping.
     */
    public void setCircleImageViewUrl(int resId) {
        avatar.setImageResource(resId);
    }

    public void setNameText(String name) {
        nameText.setText(name);
    }

    public void setNoText(String no) {
        noText.setText(no);
    }
}
