/*
 * Builds fixed-size message cards for a list of strings, one card per string. Each card is sized
 * from the px1330 and px294 dimensions, which are read once in the constructor. Each
 * MessageViewHolder looks up the title, icon, time, scan and description views plus the check and
 * delete layouts once, then tags itself on the card. onBindViewHolder leaves the cards as
 * inflated, and item ids are the positions.
 */
package com.melvezo.lottery.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvezo.lottery.R;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseRecyclerAdapter {

    /**
     * Non-null default, so getItemCount returns 0 when the constructor gets null. A non-null list
     * is kept by reference.
     */
    private List<String> messages = new ArrayList<>();
    /**
     * Package-private, unlike the other fields. buildViewHolder reads both values for every card
     * it creates.
     */
    int itemWidth, itemHeight;

    public MessageAdapter(List<String> messages, Context context) {
        if (messages != null) {
            this.messages = messages;
        }
        itemWidth = context.getResources().getDimensionPixelOffset(R.dimen.px1330);
        itemHeight = context.getResources().getDimensionPixelOffset(R.dimen.px294);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
    }

    @Override
    public long getItemId(int position) {
        // Ids shift when items are inserted or removed before a row.
        return position;
    }

    public class MessageViewHolder extends BaseViewHolder {
        private View itemView;
        private TextView titleText;
        private ImageView iconView;
        private TextView timeText;
        private TextView scanText;
        private TextView descText;
        private RelativeLayout checkLayout;
        private RelativeLayout deleteLayout;

        public MessageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleText = (TextView) itemView.findViewById(R.id.item_message_tv_title);
            iconView = (ImageView) itemView.findViewById(R.id.item_message_iv_icon);
            timeText = (TextView) itemView.findViewById(R.id.item_message_tv_time);
            scanText = (TextView) itemView.findViewById(R.id.item_message_tv_scan);
            descText = (TextView) itemView.findViewById(R.id.item_message_tv_desc);
            checkLayout = (RelativeLayout) itemView.findViewById(R.id.item_message_rl_check);
            deleteLayout = (RelativeLayout) itemView.findViewById(R.id.item_message_rl_delete);
            // The holder is stored as the view's tag so code holding only the card view can reach
            // its child views.
            itemView.setTag(this);
        }

    }

    public BaseViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View item = View.inflate(parent.getContext(), R.layout.item_message, null);
        // View.inflate with a null root drops the XML params, so width and height are set here
        // from the constructor's dimensions.
        item.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
        return new MessageViewHolder(item);
    }
}
