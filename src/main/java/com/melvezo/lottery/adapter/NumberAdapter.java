/*
 * Draws one row of lottery draw numbers per item. Each item is a comma-separated string. getView
 * lays out numberCount fixed-width text cells, one per field, in the row's horizontal container,
 * and fields equal to "0" are drawn in an unselected style that shows the ball's own number. The
 * constructor stores the cell width, the cell count, a ball type and a lottery type.
 */
package com.melvezo.lottery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvezo.lottery.R;

import java.util.ArrayList;
import java.util.List;

public class NumberAdapter extends BaseListAdapter<String> {

    private int ballType,lotteryType;
    private int numberCount;
    private int itemWidth;
    private List<String> numbers;

    public NumberAdapter(Context context, List<String> mList,int width,int count,int type,int lotteryType) {
        super(context, mList);
        this.itemWidth=width;
        this.numberCount=count;
        this.ballType=type;
        this.lotteryType=lotteryType;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A view is inflated only when the list has none to recycle.
        if (view == null) {
            view = getInflater().inflate(R.layout.item_qihao, null);
            numbers=new ArrayList<String>();
        }
        String record=getItem(i);
        // Each item is a comma-separated string. The cells take fields[0] through
        // fields[numberCount-1]. This loop is outside the try, so a string with fewer fields throws
        // from getView.
        String [] fields=record.split(",");
        try {
            // For lottery type 11, ball type 1 takes the first six fields and any other ball type
            // takes the seventh. For other lottery types, ball type 1 takes the first five fields
            // and any other takes the sixth and seventh. A string too short for these indexes is
            // caught here and only logged.
            if (lotteryType==11) {
                if (ballType == 1) {
                    numbers.add(fields[0]);
                    numbers.add(fields[1]);
                    numbers.add(fields[2]);
                    numbers.add(fields[3]);
                    numbers.add(fields[4]);
                    numbers.add(fields[5]);
                } else {
                    numbers.add(fields[6]);
                }
            }else{
                if (ballType==1){
                    numbers.add(fields[0]);
                    numbers.add(fields[1]);
                    numbers.add(fields[2]);
                    numbers.add(fields[3]);
                    numbers.add(fields[4]);
                }else{
                    numbers.add(fields[5]);
                    numbers.add(fields[6]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout linearLayout = ViewHolderUtils.findCachedView(view, R.id.id_number);
        // Clears the cells left from the row this view last showed, so each bind starts with an
        // empty container.
        if(linearLayout.getChildCount()>0){
            linearLayout.removeAllViews();
        }
        // getDimension returns pixels as a float, which is truncated here to an int cell height.
        int itemHeight = (int) getContext().getResources().getDimension(R.dimen.px52);
        // k runs from 1 to numberCount. It serves both as the 1-based ball number and, minus one,
        // as the field index.
        for (int k = 1; k < numberCount+1; k++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            TextView textView = new TextView(getContext());
            textView.setBackgroundResource(R.drawable.textview_border);
            textView.setGravity(Gravity.CENTER);
            textView.setText(fields[k-1]);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(10);
            // A field of "0" shows the ball's own number in the unselected style, padded to two
            // digits: k=3 gives "03", and k=12 gives "12".
            if(fields[k-1].equals("0")){
                textView.setBackgroundResource(R.drawable.textview_border_unsel);
                if(k<=9){
                    textView.setText("0"+k);
                }else{
                    textView.setText(""+k);
                }
            }
            textView.setLayoutParams(params);
            linearLayout.addView(textView);
        }
        return view;
    }
}
