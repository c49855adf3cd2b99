/*
 * Shows a list of strings, one per row, in the title text view of a layout inflated with the
 * constructor's context. Clicks and focus changes come from the base holder.
 */
package com.melvezo.lottery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvezo.lottery.R;

import java.util.List;

/**
 * 标题文字adapter
 */
public class TitleTextAdapter extends BaseRecyclerAdapter {
    private List<String> items;
    private Context context;

    public TitleTextAdapter(Context context, List<String> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The list is read by reference, so later changes show once the adapter is notified.
        return items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        TitleViewHolder viewHolder = (TitleViewHolder) holder;
        // Binding only sets the text, because the holder found the view once when it was created.
        viewHolder.titleView.setText(items.get(position));

    }


    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_title_text, null);
        return new TitleViewHolder(view);
    }

    class TitleViewHolder extends BaseViewHolder{
        TextView titleView;
        public TitleViewHolder(View view){
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
