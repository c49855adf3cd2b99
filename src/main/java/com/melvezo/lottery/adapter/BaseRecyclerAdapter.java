/*
 * Base RecyclerView adapter whose view holders register themselves as click, long-click and focus
 * listeners on their root view. Each event is forwarded, with the holder's adapter position, to
 * whichever listener the adapter holds. Subclasses get this forwarding by creating holders that
 * extend BaseViewHolder. An event is dropped while the matching listener is null.
 */
package com.melvezo.lottery.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * 普通recyclerView adapter基类
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnItemFocusChangeListener {
        void onItemFocusChange(View view, boolean hasFocus, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View v, int position);
    }

    private OnItemClickListener itemClickListener;
    private OnItemFocusChangeListener focusChangeListener;
    private OnItemLongClickListener longClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;

    }

    public void setOnItemFocusChangeListener(OnItemFocusChangeListener listener) {
        this.focusChangeListener = listener;

    }

    public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener {
        public BaseViewHolder(View view) {
            super(view);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            view.setOnFocusChangeListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the item was
                // removed and the layout is not yet updated, so listeners may receive -1.
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (focusChangeListener != null) {
                focusChangeListener.onItemFocusChange(v, hasFocus, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(v, getAdapterPosition());
            }
            // Returning true consumes the long press even when no listener is set, so no click
            // follows it.
            return true;
        }
    }


}
