/*
 * Supplies fixed-size grid cells for a list of strings, one cell per item. Each cell is inflated
 * from item_lastseason_gridview and sized from the px330 and px200 dimensions, which are read once
 * in the constructor. The holder looks up four text views and tags itself on the cell. Binding
 * sets only the cell view's id to its position, and item ids are also the positions.
 */
package com.melvezo.lottery.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.melvezo.lottery.R;

import java.util.List;

public class LastSeasonAdapter extends BaseRecyclerAdapter {
    /**
     * Stays null when the constructor gets null, and getItemCount then reports 0.
     */
    private List<String> items;
    private Activity activity;
    private int itemWidth, itemHeight;

    public LastSeasonAdapter(List<String> items, Activity activity) {
        if (items != null) {
            this.items = items;
        }
        this.activity = activity;
        // getDimensionPixelOffset truncates each size to whole pixels.
        itemWidth = activity.getResources().getDimensionPixelOffset(R.dimen.px330);
        itemHeight = activity.getResources().getDimensionPixelOffset(R.dimen.px200);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        LastSeasonViewHolder viewHolder = (LastSeasonViewHolder) holder;
        viewHolder.bindPosition(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class LastSeasonViewHolder extends BaseViewHolder {
        private View itemView;
        private TextView periodText;
        private TextView timeText;
        private TextView fieldText;
        private TextView winText;

        public LastSeasonViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            periodText = (TextView) itemView.findViewById(R.id.item_lastseason_tv_period);
            timeText = (TextView) itemView.findViewById(R.id.item_lastseason_tv_time);
            fieldText = (TextView) itemView.findViewById(R.id.item_lastseason_tv_field);
            winText = (TextView) itemView.findViewById(R.id.item_lastseason_tv_win);
            // Storing the holder as the view's tag lets code that has only the view get back to
            // its holder.
            itemView.setTag(this);
        }

        private void bindPosition(int position) {
            itemView.setId(position);
        }
    }

    public BaseViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View item = View.inflate(parent.getContext(), R.layout.item_lastseason_gridview, null);
        // Explicit params are needed because View.inflate with a null root discards the layout's
        // own params. Without them the cell would not get the constructor's width and height.
        item.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
        return new LastSeasonViewHolder(item);
    }
}
