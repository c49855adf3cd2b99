/*
 * Shows a list of title strings in a RecyclerView, one per row. Each row's text view is set from
 * the string at its position.
 */
package com.melvezo.lottery.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvezo.lottery.R;

import java.util.List;

public class TitleAdapter extends BaseRecyclerAdapter {
    private List<String> titles;
    private Context context;

    /**
     * titles must be non-null, because getItemCount reads its size directly.
     */
    public TitleAdapter(Context context, List<String> titles) {
        this.titles = titles;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        TitleViewHolder viewHolder = (TitleViewHolder) holder;
        viewHolder.titleText.setText(titles.get(position));
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // With no parent given, the layout root's own layout_ attributes are not applied.
        View view = View.inflate(context, R.layout.item_title_quiz, null);
        return new TitleViewHolder(view);
    }

    class TitleViewHolder extends BaseViewHolder {
        TextView titleText;

        public TitleViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
