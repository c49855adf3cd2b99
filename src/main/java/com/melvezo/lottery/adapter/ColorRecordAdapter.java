/*
 * Shows color-ticket records in a RecyclerView. Each row is inflated at a fixed pixel size read
 * from dimension resources, and its holder finds the three text views once. onBindViewHolder then
 * writes the record's time, payment and bet count, plus a state line built from its income detail.
 */
package com.melvezo.lottery.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.melvezo.lottery.R;
import com.melvezo.lottery.bean.MyColorItemBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorRecordAdapter extends BaseRecyclerAdapter {

    private List<MyColorItemBean.RecordArrayBean> records;
    int itemWidth;
    int itemHeight;
    public ColorRecordAdapter(List<MyColorItemBean.RecordArrayBean> mList,Context context) {
        // If mList is null, records stays null and the list has no rows.
        if (mList!=null){
            this.records=mList;
        }
        // Both sizes are read once here, so every row that createHolder makes later has the same
        // width and height.
        itemWidth = context.getResources().getDimensionPixelOffset(R.dimen.px550);
        itemHeight = context.getResources().getDimensionPixelOffset(R.dimen.px230);
    }

    /**
     * 判断一个字符串是否含有数字
     */
    private boolean containsDigit(String content){
        // matches() must cover the whole string, so the leading and trailing .* let a digit
        // anywhere count. For example "12.5" and "ab3" match, while "abc" does not.
        Pattern pattern = Pattern.compile(".*\\d+.*");
        Matcher matcher = pattern.matcher(content);
        if (matcher.matches()){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }



    @Override
    public void onBindViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        ColorRecordHolder mHolder = (ColorRecordHolder) holder;
        mHolder.timeText.setText("送彩时间:"+records.get(position).time);
        // For a record with payment 10 and projectBets 5, the text reads ￥10元(共5注).
        mHolder.numberText.setText("￥"+records.get(position).payment+"元"+"(共"+records.get(position).projectBets+"注)");
        // Text that contains digits is shown as a prize amount in 元, and other text is shown as
        // is. An empty detail shows no state.
        if (!TextUtils.isEmpty(records.get(position).incomeDetail)){
            if (containsDigit(records.get(position).incomeDetail)){
                mHolder.stateText.setText("中奖金额:"+records.get(position).incomeDetail+"元");
            }else{
                mHolder.stateText.setText(records.get(position).incomeDetail);
            }
        }else{
            mHolder.stateText.setText("");
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each call inflates a fresh item_color view with no parent. The layout params are set here so
     * the row is fixed at itemWidth by itemHeight.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_color, null);
        view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
        return new ColorRecordHolder(view);
    }

    public class ColorRecordHolder extends BaseRecyclerAdapter.BaseViewHolder{
        private View itemView;
        private TextView timeText;
        private TextView numberText;
        private TextView stateText;
        public ColorRecordHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            timeText = (TextView) itemView.findViewById(R.id.item_color_tv_time);
            numberText = (TextView) itemView.findViewById(R.id.item_color_tv_number);
            stateText = (TextView) itemView.findViewById(R.id.item_color_tv_state);
            // The holder is also stored as the view's tag, so code holding only the view can reach
            // its text views.
            itemView.setTag(this);
        }
    }

}
