/*
 * Grid of numbered balls, each a TextView, for picking lottery numbers by toggling each ball's
 * selected state. Callers set rows, columns and the pick count, then call setNum, which rebuilds
 * the children and creates the selects list; selectRandom and collectSelected depend on that call.
 * Ball number n is always child n - 1. The same selects list is reused as the result of both
 * random picks and collection.
 */
package com.melvezo.lottery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.GridLayout;
import android.widget.TextView;

import com.melvezo.lottery.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DoubleBallView extends GridLayout {

    private Context context;

    private int num;
    /**列数**/
    private int columnCount;
    /**行数**/
    private int rowCount;
    /**总个数**/
    private int totalCount;
    /**需要选择的个数**/
    private int selectedCount;
    /**
     * Drawable from the ballBackground attribute, 0 when the attribute is absent; setNum applies
     * it to every ball.
     */
    private int backgroundResId;
    /**
     * Created in setNum and reused by pickRandomNumbers and collectSelected, so callers holding
     * the returned list see it change on the next call.
     */
    private List<Integer> selects;

    public DoubleBallView(Context context) {
        this(context,null);
    }

    public DoubleBallView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DoubleBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.DoubleBallView);
        backgroundResId = typedArray.getResourceId(R.styleable.DoubleBallView_ballBackground,0);
        typedArray.recycle();
    }

    private int getDimenPixelSize(int resId){
        return getResources().getDimensionPixelSize(resId);
    }

    /**
     * 随机选择
     */
    public void selectRandom() {

        // totalCount stays 0 until setNum runs, so this guard skips random selection on an empty
        // grid. selectedCount must not exceed totalCount, or the picking loop can never fill the
        // list.
        if (totalCount > 0) {
            selects = pickRandomNumbers(totalCount);
            for (int i = 0; i < totalCount; i++) {
                getChildAt(i).setSelected(false);
            }
            for (int i = 0; i < selectedCount; i++) {
                // Ball numbers are 1-based, so number 7 selects child 6.
                getChildAt(selects.get(i) - 1).setSelected(true);
            }
        }
    }


    /**
     * 随机生成需要选择个数的不重复号码
     */
    private List<Integer> pickRandomNumbers(int numberRange) {
        Random r = new Random();
        selects.clear();
        // Draws numbers in 1..numberRange and keeps only unseen ones until selectedCount are
        // collected; with range 33 and count 6 it stops at six distinct numbers. Because this is a
        // do-while, a count of 0 still leaves one number in the list.
        do {
            int current = r.nextInt(numberRange) + 1;
            if (!selects.contains(current)) {
                selects.add(current);
            }
        } while (selects.size() < selectedCount);
        return selects;
    }




    /**
     * 获得选中的当前列表
     */
    public List<Integer> collectSelected() {
        selects.clear();
        for (int i = 0; i < totalCount; i++) {
            if (getChildAt(i).isSelected()) {
                // Stores the ball number, which is one more than the child index.
                selects.add(i + 1);
            }
        }
        return selects;
    }

    public void clearSelection() {
        for (int i = 0; i < totalCount; i++) {
            getChildAt(i).setSelected(false);
        }
    }

    public int getNum() {
        return num;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public List<Integer> getSelects() {
        return selects;
    }

    public void setColumn(int column){
        this.columnCount = column;
    }

    public void setNum(int num) {
        this.num = num;
        // Rebuilding removes the old balls, so any earlier selection is lost. Set the row and
        // column counts before this call so they take effect here.
        removeAllViews();
        setRowCount(rowCount);
        setColumnCount(columnCount);
        selects = new ArrayList<>();
        for (int i=1; i<num+1; i++) {
            TextView textView = new TextView(context);
            textView.setFocusable(true);
            // Each ball has a fixed px67 by px66 size, with px10 side margins and px15 vertical
            // margins taken from dimension resources.
            GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams(new ViewGroup.LayoutParams(getDimenPixelSize(R.dimen.px67), getDimenPixelSize(R.dimen.px66)));
            gridLayoutParams.setMargins(getDimenPixelSize(R.dimen.px10),getDimenPixelSize(R.dimen.px15),getDimenPixelSize(R.dimen.px10),getDimenPixelSize(R.dimen.px15));
            textView.setLayoutParams(gridLayoutParams);
            textView.setBackgroundResource(backgroundResId);
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getDimenPixelSize(R.dimen.px24));
            // Pads single digits, so 5 shows as 05 and 12 stays 12.
            if (i<10){
                textView.setText("0"+i);
            }else{
                textView.setText(""+i);
            }

            ViewParent parent= textView.getParent();
            if (parent!=null) {
                ViewGroup parentGroup= (ViewGroup) parent;
                parentGroup.removeView(textView);
            }

            this.addView(textView);
        }
        // Equals num after the rebuild, since all children were removed first.
        totalCount = getChildCount();
    }

    public void setRow(int row){
        this.rowCount = row;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }
}
