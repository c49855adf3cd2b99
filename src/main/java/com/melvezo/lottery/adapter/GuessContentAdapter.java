/*
 * Shows one guessing row per match from a list of MachList.DataBean: a match title, a deadline or
 * final-score line, and home and away choice buttons. Each bind first resets both buttons to the
 * default background and white text. When cg is not 0, the bind then overrides the title, the time
 * line and the text colour, and for cg 1 or 2 also the win and lose backgrounds. Resetting first
 * keeps a recycled holder from carrying a finished match's styling into an open match.
 */
package com.melvezo.lottery.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvezo.lottery.R;
import com.melvezo.lottery.bean.MachList;

import java.util.List;

public class GuessContentAdapter extends BaseRecyclerAdapter {
    private List<MachList.DataBean> items;
    private Context context;

    public GuessContentAdapter(Context context, List<MachList.DataBean> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Throws if the constructor was given a null list.
        return items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        GuessViewHolder viewHolder = (GuessViewHolder) holder;
        MachList.DataBean dataBean = items.get(position);

        // When the sp value is present, it sits on a line above the percentage. For example, sp
        // "1.85" with choice 40 gives "1.85\n40%用户已选". An empty or null sp leaves only the
        // percentage line.
        String sp = dataBean.getHometeamsp();
        if (TextUtils.isEmpty(sp)) {
            viewHolder.btnLeft.setText(dataBean.getHometeamChoice() + "%用户已选");
        } else {
            viewHolder.btnLeft.setText(sp + "\n" + dataBean.getHometeamChoice() + "%用户已选");
        }
        viewHolder.btnLeft.setBackgroundResource(R.mipmap.songcai_button_bg);
        viewHolder.btnRight.setBackgroundResource(R.mipmap.songcai_button_bg);
        viewHolder.btnLeft.setTextColor(context.getResources().getColor(R.color.white));
        viewHolder.btnRight.setTextColor(context.getResources().getColor(R.color.white));
        sp = dataBean.getAwayteamsp();
        if (TextUtils.isEmpty(sp)) {
            viewHolder.btnRight.setText(dataBean.getAwayteamChoice() + "%用户已选");
        } else {
            viewHolder.btnRight.setText(sp + "\n" + dataBean.getAwayteamChoice() + "%用户已选");
        }
        // The handicap goes in full-width brackets after the home name, followed by "VS" and the
        // away name.
        viewHolder.matchText.setText(dataBean.getHometeamname() + "（" + dataBean.getWlhandicap() + "）VS" + dataBean.getAwayteamname());

        int cg = dataBean.getCg();
        // cg 0 is treated as still open and shows the guessing deadline. Any other value is
        // treated as ended and shows the total score.
        if (cg == 0) {
            viewHolder.endTimeText.setText("（竞猜截止时间：" + dataBean.getMultiendtime() + "）");
        } else {
            // For an ended match the title is rewritten with two spaces in place of "VS".
            viewHolder.matchText.setText(dataBean.getHometeamname() + "（" + dataBean.getWlhandicap() + "）  " + dataBean.getAwayteamname());
            viewHolder.endTimeText.setText("（已结束：" + dataBean.getTotalScore() + "）");
            // Alpha 0x7F makes the ended match's button text roughly half-transparent white.
            viewHolder.btnLeft.setTextColor(Color.parseColor("#7FFFFFFF"));
            viewHolder.btnRight.setTextColor(Color.parseColor("#7FFFFFFF"));
            // cg 1 gives the home button the win background and cg 2 gives it to the away button.
            // Any other non-zero cg keeps the default backgrounds set earlier in this bind.
            if (cg == 1) {
                viewHolder.btnLeft.setBackgroundResource(R.mipmap.home_win_bg);
                viewHolder.btnRight.setBackgroundResource(R.mipmap.home_lose_bg);
            } else if (cg == 2) {
                viewHolder.btnRight.setBackgroundResource(R.mipmap.home_win_bg);
                viewHolder.btnLeft.setBackgroundResource(R.mipmap.home_lose_bg);
            }
        }
    }

    public class GuessViewHolder extends BaseViewHolder {
        TextView btnLeft;
        TextView btnRight;
        TextView matchText;
        TextView endTimeText;


        public GuessViewHolder(View itemView) {
            super(itemView);
            btnLeft = (TextView) itemView.findViewById(R.id.btn_left);
            btnRight = (TextView) itemView.findViewById(R.id.btn_right);
            matchText = (TextView) itemView.findViewById(R.id.tv_match);
            endTimeText = (TextView) itemView.findViewById(R.id.tv_endtime);
        }
    }

    public BaseViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching it, so the layout params from the XML are
        // kept.
        return new GuessViewHolder(LayoutInflater.from(context).inflate(R.layout.item_guess_content, parent, false));
    }
}
