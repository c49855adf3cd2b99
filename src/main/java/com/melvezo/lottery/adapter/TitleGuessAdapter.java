/*
 * Lists title strings, one per RecyclerView row, inflated from item_title_guess. TitleViewHolder
 * finds the text view once, and each bind sets its text. The list is held by reference, so callers
 * that change it must notify the adapter themselves.
 */
package com.melvezo.lottery.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvezo.lottery.R;

import java.util.List;

/**
 * 竞猜
 */
public class TitleGuessAdapter extends BaseRecyclerAdapter {
    private List<String> titles;
    private Context context;

    public TitleGuessAdapter(Context context, List<String> titles){
        this.titles = titles;
        this.context = context;
    }
    @Override
    public int getItemCount() {
        // A null titles list makes this throw.
        return titles.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        TitleViewHolder viewHolder = (TitleViewHolder) holder;
        viewHolder.titleText.setText(titles.get(position));
    }

    public BaseViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching it, so the XML layout params survive.
        return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_title_guess, parent,false));
    }

    class TitleViewHolder extends BaseViewHolder {
        TextView titleText;
        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
