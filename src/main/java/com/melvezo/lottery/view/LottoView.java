/*
 * Row of drawn lottery numbers: red main numbers, a thin divider, then blue extra numbers.
 * setLottoType picks the layout and rebuilds the children: type 0 gets six plus one numbers and
 * any other type gets five plus two. setData then writes two-digit text into those children by
 * index, so setLottoType must run first. Until then the row has no children and setData cannot
 * fill it.
 */
package com.melvezo.lottery.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvezo.lottery.R;

import java.util.List;

public class LottoView extends LinearLayout{

    private Context context;
    /**
     * 选项种类，0双色球，1大乐透
     */
    private int lottoType;

    /**
     * Reassigned for every child in the build methods, so each child gets its own layout params;
     * the value set in init is replaced on the first build.
     */
    private LayoutParams itemParams;

    public LottoView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public LottoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public LottoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private int getDimenPixelSize(int resId){
        return getResources().getDimensionPixelSize(resId);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context=context;
        setOrientation(HORIZONTAL);
        // Requests wrap-content width and a px24 height, with px10 padding added above and below.
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, getDimenPixelSize(R.dimen.px24)));
        setPadding(0,getDimenPixelSize(R.dimen.px10),0,getDimenPixelSize(R.dimen.px10));
        itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

    }

    /**
     * 双色球
     */
    private void buildSixAndOneLayout() {
        removeAllViews();
        // Children 0 to 5 are the main numbers; the first has a px15 left margin and the rest
        // px18.
        for (int i=0; i<6; i++){
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenPixelSize(R.dimen.px24));
            textView.setIncludeFontPadding(false);
            itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            if (i == 0){
                itemParams.leftMargin = getDimenPixelSize(R.dimen.px15);
            }else{
                itemParams.leftMargin = getDimenPixelSize(R.dimen.px18);
            }
            textView.setLayoutParams(itemParams);
            textView.setTextColor(Color.parseColor("#ff323a"));
            textView.setGravity(Gravity.CENTER);
            addView(textView);
        }
        // In this layout the divider is child 6: px2 wide, full height and px17 from the previous
        // number.
        View view = new View(context);
        LayoutParams layoutParams = new LayoutParams(getDimenPixelSize(R.dimen.px2), LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = getDimenPixelSize(R.dimen.px17);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(Color.parseColor("#fbfffe"));
        addView(view);
        // The single extra number becomes child 7, which setData fills from the seventh entry.
        for (int i=0; i<1; i++){
            TextView textView = new TextView(context);
            itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            itemParams.leftMargin = getDimenPixelSize(R.dimen.px17);
            textView.setLayoutParams(itemParams);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenPixelSize(R.dimen.px24));
            textView.setIncludeFontPadding(false);
            textView.setTextColor(Color.parseColor("#00adff"));
            textView.setGravity(Gravity.CENTER);
            addView(textView);
        }
    }

    /**
     * 大乐透
     */
    private void buildFiveAndTwoLayout() {
        removeAllViews();
        // Children 0 to 4 are the main numbers, spaced as in the six-plus-one layout.
        for (int i=0; i<5; i++){
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenPixelSize(R.dimen.px24));
            textView.setIncludeFontPadding(false);
            itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            if (i == 0){
                itemParams.leftMargin = getDimenPixelSize(R.dimen.px15);
            }else{
                itemParams.leftMargin = getDimenPixelSize(R.dimen.px18);
            }
            textView.setLayoutParams(itemParams);
            textView.setTextColor(Color.parseColor("#ff323a"));
            textView.setGravity(Gravity.CENTER);
            addView(textView);
        }
        // Here the divider is child 5, so the two extra numbers are children 6 and 7.
        View view = new View(context);
        LayoutParams layoutParams = new LayoutParams(getDimenPixelSize(R.dimen.px2), LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = getDimenPixelSize(R.dimen.px17);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(Color.parseColor("#fbfffe"));
        addView(view);
        for (int i=0; i<2; i++){
            TextView textView = new TextView(context);
            itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            itemParams.leftMargin = getDimenPixelSize(R.dimen.px17);
            textView.setLayoutParams(itemParams);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenPixelSize(R.dimen.px24));
            textView.setIncludeFontPadding(false);
            textView.setTextColor(Color.parseColor("#00adff"));
            textView.setGravity(Gravity.CENTER);
            addView(textView);
        }
    }


    public void setData(List<Integer> datas){
        // Lists with 6 or fewer entries are ignored. Both modes read exactly entries 0 to 6 and
        // skip any further ones.
        if (datas==null || datas.size()<=6)
            return;
        switch (lottoType){
            case 0:
                // Values below 10 get a leading zero, so 3 shows as 03 and 21 stays 21.
                for (int i=0; i<6; i++){
                    TextView textView = (TextView) getChildAt(i);
                    if(datas.get(i)<10){
                        textView.setText("0"+String.valueOf(datas.get(i)));
                    }else{
                        textView.setText(""+String.valueOf(datas.get(i)));
                    }
                }
                //蓝色球
                TextView textView = (TextView) getChildAt(7);
                // Child 7 skips the divider at index 6 and shows the seventh entry.
                if(datas.get(6)<10){
                    textView.setText("0"+String.valueOf(datas.get(6)));
                }else{
                    textView.setText(""+String.valueOf(datas.get(6)));
                }
                break;
            case 1:
                for (int i=0; i<5; i++){
                    TextView textView1 = (TextView) getChildAt(i);
                    if(datas.get(i)<10){
                        textView1.setText("0"+String.valueOf(datas.get(i)));
                    }else{
                        textView1.setText(""+String.valueOf(datas.get(i)));
                    }
                }
                // Child i shows entry i - 1, so children 6 and 7 show entries 5 and 6, skipping
                // the divider at child 5.
                for (int i=6; i<8; i++){
                    TextView textView2 = (TextView) getChildAt(i);
                    Integer data = datas.get(i-1);
                    if(data<10){
                        textView2.setText("0"+data);
                    }else{
                        textView2.setText(""+data);
                    }
                }
                break;
            // Types other than 0 and 1 leave the text unchanged here, even though setLottoType
            // built the five-plus-two layout for them.
            default:
                break;
        }
    }

    /**
     * 共两种模式，0双色球，1大乐透
     */
    public void setLottoType(int lottoType) {
        // Rebuilding removes all earlier children, so numbers set before the type change are lost.
        this.lottoType = lottoType;
        switch (lottoType){
            case 0:
                buildSixAndOneLayout();
                break;
            case 1:
            // Every value except 0, including 1, builds the five-plus-two layout.
            default:
                buildFiveAndTwoLayout();
                break;

        }
    }
}
