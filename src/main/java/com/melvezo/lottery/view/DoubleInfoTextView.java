/*
 * Single-line summary for a Double Color Ball pick, built in code as a horizontal row of text
 * views. Fixed labels alternate with three value views, dateView, noView and priceView, which
 * callers change through the setters. All pieces are added in reading order during construction,
 * so child order is the on-screen left-to-right order.
 */
package com.melvezo.lottery.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvezo.lottery.R;

/**
 * 双色球中信息控件
 */
public class DoubleInfoTextView extends LinearLayout {

    /**
     * Holds the count shown between the labels 期：共 and 注; it starts at 0.
     */
    private TextView noView;
    /**
     * Holds the amount shown just before the final 元 label; it starts at 0.
     */
    private TextView priceView;
    /**
     * Holds the value right after the first label and shows placeholder text until setDateViewText
     * is called.
     */
    private TextView dateView;

    public DoubleInfoTextView(Context context) {
        this(context,null);
    }

    public DoubleInfoTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DoubleInfoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context,attrs,defStyleAttr);
    }

    private int getDimenPixelSize(int resId){
        return getResources().getDimensionPixelSize(resId);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        // Not focusable itself, so D-pad focus moves past this display-only row.
        setFocusable(false);
        setOrientation(HORIZONTAL);
        //双色球第
        TextView textView = new TextView(context);
        // Each piece is wrap-content, so the row's width is the sum of the text widths and changes
        // as values are set.
        textView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView.setText("双色球第");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getDimenPixelSize(R.dimen.px30));
        // Labels use fake bold through the paint, which thickens strokes without a bold typeface;
        // the three value views are left regular.
        textView.getPaint().setFakeBoldText(true);
        // Font padding is removed on every piece so the texts, all at size px30, line up closely
        // on one baseline.
        textView.setIncludeFontPadding(false);
        // Labels are light grey, while the value views use #ffba00 so the numbers stand out.
        textView.setTextColor(Color.parseColor("#e6e6e6"));
        addView(textView);
        //20160418
        this.dateView = new TextView(context);
        dateView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        dateView.setText("20160418");
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getDimenPixelSize(R.dimen.px30));
        dateView.getPaint().setFakeBoldText(true);
        dateView.setTextColor(Color.parseColor("#e6e6e6"));
        dateView.setIncludeFontPadding(false);
        addView(dateView);
        //期：共
        textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView.setText("期：共");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getDimenPixelSize(R.dimen.px30));
        textView.getPaint().setFakeBoldText(true);
        textView.setIncludeFontPadding(false);
        textView.setTextColor(Color.parseColor("#e6e6e6"));
        addView(textView);
        //n
        this.noView = new TextView(context);
        noView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Count and price start at 0 until the setters supply values.
        noView.setText("0");
        noView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getDimenPixelSize(R.dimen.px30));
        noView.setTextColor(Color.parseColor("#ffba00"));
        noView.setIncludeFontPadding(false);
        addView(noView);
        //注
        textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView.setText("注");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getDimenPixelSize(R.dimen.px30));
        textView.getPaint().setFakeBoldText(true);
        textView.setIncludeFontPadding(false);
        textView.setTextColor(Color.parseColor("#e6e6e6"));
        addView(textView);
        //n
        this.priceView = new TextView(context);
        priceView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        priceView.setText("0");
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getDimenPixelSize(R.dimen.px30));
        priceView.setTextColor(Color.parseColor("#ffba00"));
        priceView.setIncludeFontPadding(false);
        addView(priceView);
        //元
        textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView.setText("元");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getDimenPixelSize(R.dimen.px30));
        textView.getPaint().setFakeBoldText(true);
        textView.setIncludeFontPadding(false);
        textView.setTextColor(Color.parseColor("#e6e6e6"));
        addView(textView);

    }

    @SuppressWarnings("unused")
    public void setDateViewText(String text){
        // Null or empty text is ignored, leaving the previous value on screen.
        if (!TextUtils.isEmpty(text))
            this.dateView.setText(text);
    }
    @SuppressWarnings("unused")
    public void setNoViewText(String text){
        // Same rule as the other setters: null or empty input keeps the current count.
        if (!TextUtils.isEmpty(text))
            this.noView.setText(text);
    }
    @SuppressWarnings("unused")
    public void setPriceViewText(String text){
        // Null or empty input keeps the current price.
        if (!TextUtils.isEmpty(text))
            this.priceView.setText(text);
    }
}
