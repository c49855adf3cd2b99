/*
 * Presents rows inflated from item_message_center in a RecyclerView. The row count is fixed at ten
 * regardless of the items list, and binding leaves each row as inflated. The holder adds nothing
 * to BaseViewHolder.
 */
package com.melvezo.lottery.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvezo.lottery.R;

import java.util.ArrayList;

public class MessageCenterAdapter extends BaseRecyclerAdapter {
    private Context context;
    private ArrayList<String> items;

    public MessageCenterAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return 10;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

    }

    public BaseViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching it, so the XML root's layout params are
        // kept.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_message_center, parent, false);
        return new MessageCenterViewHolder(itemView);
    }

    private class MessageCenterViewHolder extends BaseViewHolder {
        public MessageCenterViewHolder(View view) {
            super(view);
        }
    }
}
