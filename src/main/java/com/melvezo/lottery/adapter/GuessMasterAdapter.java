/*
 * Renders a ranking of GuessMaster entries, one row per item, showing rank, user name and award
 * money. The rank is derived from the row position, so the list must already be in rank order.
 * User names that PhoneValidator accepts as phone numbers are partly masked before display.
 */
package com.melvezo.lottery.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvezo.lottery.R;
import com.melvezo.lottery.bean.GuessMaster;
import com.melvezo.lottery.util.PhoneValidator;

import java.util.List;

public class GuessMasterAdapter extends BaseRecyclerAdapter {
    private List<GuessMaster.DataBean> items;
    private Context context;
    private LayoutInflater inflater;

    public GuessMasterAdapter(Context context, List<GuessMaster.DataBean> items) {
        this.items = items;
        this.context = context;
        // The inflater is created once here and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public BaseViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        return new MasterViewHolder(inflater.inflate(R.layout.item_guess_master, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        MasterViewHolder viewHolder = (MasterViewHolder) holder;

        GuessMaster.DataBean dataBean = items.get(position);
        // Ranks start at 1: position 0 shows "1".
        viewHolder.rankText.setText((position + 1) + "");
        String userName = dataBean.getUsername();
        // Keeps the first three characters, puts four stars in place of indexes 3 to 6, and keeps
        // everything from index 7 on. For example, 13800001111 becomes 138****1111. This relies on
        // the validator accepting only names at least seven characters long.
        if (PhoneValidator.isPhoneNumber(userName)) {
            // mask the middle digits of a phone number
            StringBuffer sb = new StringBuffer();
            sb.append(userName.substring(0, 3)).append("****").append(userName.substring(7));
            viewHolder.nameText.setText(sb.toString());
        } else {
            viewHolder.nameText.setText(userName);
        }
        viewHolder.scoreText.setText(dataBean.getAwardmoney());
    }

    class MasterViewHolder extends BaseViewHolder {
        TextView rankText;
        TextView nameText;
        TextView scoreText;

        public MasterViewHolder(View itemView) {
            super(itemView);
            rankText = (TextView) itemView.findViewById(R.id.tv_rank);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            scoreText = (TextView) itemView.findViewById(R.id.tv_score);

        }
    }
}
