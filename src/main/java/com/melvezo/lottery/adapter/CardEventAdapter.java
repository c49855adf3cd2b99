/*
 * Lists a match's card and penalty events in a RecyclerView, with each event placed on the home
 * (left) or away (right) side of its row. onCreateViewHolder inflates item_play_item into a
 * CardViewHolder, and onBindViewHolder gives that holder its position. bindEvent then reads the
 * DataBean at that position from the adapter's cards list. Each bind fills one side and blanks the
 * other, because a recycled row may still show a previous event on the opposite side.
 */
package com.melvezo.lottery.adapter;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvezo.lottery.R;
import com.melvezo.lottery.bean.RedAdnYellowCardBean;

import java.util.ArrayList;
import java.util.List;

public class CardEventAdapter extends BaseRecyclerAdapter {

    /**
     * Starts as an empty list, so the count is 0 when the constructor gets null. A non-null list
     * is stored by reference, so later edits to it show up on the next bind.
     */
    private List<RedAdnYellowCardBean.DataBean> cards = new ArrayList<>();

    public CardEventAdapter(List<RedAdnYellowCardBean.DataBean> cards) {
        if (cards != null) {
            this.cards = cards;
        }
    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        CardViewHolder viewHolder = (CardViewHolder) holder;
        // The row view's id is the item id narrowed to int.
        viewHolder.itemView.setId((int) getItemId(position));
        viewHolder.bindEvent(position);
    }

    public class CardViewHolder extends BaseViewHolder {
        private View itemView;
        private TextView leftPlayerText;
        private TextView rightPlayerText;
        private TextView timeText;
        private TextView leftGoalTypeText;
        private TextView rightGoalTypeText;

        public CardViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            timeText = (TextView) itemView.findViewById(R.id.item_paly_item_time);
            leftPlayerText = (TextView) itemView.findViewById(R.id.item_paly_item_player_left);
            // Both player texts get their light grey colour once, when the holder is built, rather
            // than on every bind.
            leftPlayerText.setTextColor(Color.rgb(230, 230, 230));
            leftGoalTypeText = (TextView) itemView.findViewById(R.id.item_paly_item_goal_type_left);
            rightPlayerText = (TextView) itemView.findViewById(R.id.item_paly_item_player_right);
            rightPlayerText.setTextColor(Color.rgb(230, 230, 230));
            rightGoalTypeText = (TextView) itemView.findViewById(R.id.item_paly_item_goal_type_right);
        }

        /**
         * Fills the away columns and clears the home columns. The time gets a trailing apostrophe,
         * so a time of 67 shows as 67'.
         */
        private void showRightEvent(RedAdnYellowCardBean.DataBean dataBean, String type) {
            timeText.setText(dataBean.getTime() + "'");
            rightPlayerText.setText(dataBean.getPlayer());
            rightGoalTypeText.setText(type);
            leftPlayerText.setText("");
            leftGoalTypeText.setText("");
        }

        private void showLeftEvent(RedAdnYellowCardBean.DataBean dataBean, String type) {
            timeText.setText(dataBean.getTime() + "'");
            leftPlayerText.setText(dataBean.getPlayer());
            leftGoalTypeText.setText(type);
            rightPlayerText.setText("");
            rightGoalTypeText.setText("");
        }

        /**
         * Team "1" is the home side and goes left; any other team value goes right. Only PENALTY
         * adds the "(点球)" label. YELLOW, YELLOWRED, RED and every other event show an empty label,
         * so the inner branches differ only by that label. Team and event are compared by calling
         * equals on the returned value, so a null team or event throws.
         */
        public void bindEvent(int position) {
            if (null != cards) {
                RedAdnYellowCardBean.DataBean dataBean = cards.get(position);
                if (dataBean.getTeam().equals("1")) {
                    //主场
                    if (dataBean.getEvent().equals("PENALTY")) {
                        showLeftEvent(dataBean, "(点球)");
                    } else if (dataBean.getEvent().equals("YELLOW")) {
                        showLeftEvent(dataBean, "");
                    } else if (dataBean.getEvent().equals("YELLOWRED") || dataBean.getEvent().equals("RED")) {
                        showLeftEvent(dataBean, "");
                    } else {
                        showLeftEvent(dataBean, "");
                    }
                } else {
                    //客场
                    if (dataBean.getEvent().equals("PENALTY")) {
                        showRightEvent(dataBean, "(点球)");
                    } else if (dataBean.getEvent().equals("YELLOW")) {
                        showRightEvent(dataBean, "");
                    } else if (dataBean.getEvent().equals("YELLOWRED") || dataBean.getEvent().equals("RED")) {
                        showRightEvent(dataBean, "");
                    } else {
                        showRightEvent(dataBean, "");
                    }
                }
            }
        }
    }

    /**
     * Inflating with a null root drops the XML root's layout params, so RecyclerView supplies its
     * default params for the row.
     */
    public BaseViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View rootView = View.inflate(parent.getContext(), R.layout.item_play_item, null);
        return new CardViewHolder(rootView);
    }
}
