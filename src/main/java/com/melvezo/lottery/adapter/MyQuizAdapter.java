/*
 * Binds quiz entries to RecyclerView rows that show league, time, both teams, handicap, pick,
 * stake, result and points won. Rows get a fixed size from dimensions read once in the
 * constructor. MyQuizViewHolder finds each text view once per row. onBindViewHolder fills each
 * field from its entry.
 */
package com.melvezo.lottery.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.melvezo.lottery.R;
import com.melvezo.lottery.bean.MyQuizItemBean;
import com.melvezo.lottery.util.DateUtils;
import com.melvezo.lottery.view.CircleImageView;

import java.util.List;

public class MyQuizAdapter extends BaseRecyclerAdapter {
    private List<MyQuizItemBean.DataEntity.ListEntity> items;
    private Activity activity;
    private int itemWidth;
    private int itemHeight;

    /**
     * A null list leaves items null, which getItemCount reports as zero rows. A non-null list is
     * stored, not copied.
     */
    public MyQuizAdapter(List<MyQuizItemBean.DataEntity.ListEntity> items, Activity activity) {
        if (items != null) {
            this.items = items;
        }
        this.activity = activity;
        // These pixel sizes are read once and applied to every row in inflateViewHolder.
        itemWidth = activity.getResources().getDimensionPixelOffset(R.dimen.px900);
        itemHeight = activity.getResources().getDimensionPixelOffset(R.dimen.px150);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        MyQuizViewHolder viewHolder = (MyQuizViewHolder) holder;
        // items is non-null here, because getItemCount only reports rows when a list exists.
        MyQuizItemBean.DataEntity.ListEntity itemBean = items.get(position);
        // A recycled row drops the previous entry's texts, which an empty field below keeps.
        viewHolder.leagueText.setText("");
        viewHolder.timeText.setText("");
        viewHolder.leftTeamText.setText("");
        viewHolder.numberText.setText("");
        viewHolder.rightTeamText.setText("");
        viewHolder.zhuText.setText("");
        viewHolder.stateText.setText("");
        viewHolder.resultText.setText("");
        viewHolder.receiveIntegralText.setText("");
        if (!TextUtils.isEmpty(itemBean.leaguename)) {
            viewHolder.leagueText.setText(itemBean.leaguename);
        }

        if (!TextUtils.isEmpty(itemBean.createtime)) {
            // createtime is parsed as a long; a non-numeric value makes parseLong throw.
            viewHolder.timeText.setText(DateUtils.formatHourMinute(Long.parseLong(itemBean.createtime)));
        }

        if (!TextUtils.isEmpty(itemBean.hometeamname)) {
            viewHolder.leftTeamText.setText(itemBean.hometeamname);
        }

        if (!TextUtils.isEmpty(itemBean.wlhandicap)) {
            viewHolder.numberText.setText(itemBean.wlhandicap);
        }

        if (!TextUtils.isEmpty(itemBean.awayteamname)) {
            viewHolder.rightTeamText.setText(itemBean.awayteamname);
        }

        if (!TextUtils.isEmpty(itemBean.buyStr)) {
            viewHolder.zhuText.setText(itemBean.buyStr);
        }

        // The stake text is always set, so it needs no blanking; a null ordmoney shows as "null".
        viewHolder.integralText.setText("投入积分：" + itemBean.ordmoney);

        if (!TextUtils.isEmpty(itemBean.cresult)) {
            viewHolder.stateText.setText(itemBean.cresult);
        }

        if (!TextUtils.isEmpty(itemBean.totalScore)) {
            viewHolder.resultText.setText(itemBean.totalScore);
        }

        // Points are shown only for a number above zero. "----" is skipped before parsing, so "20"
        // is shown and "0" keeps the blank text. Any other non-numeric text makes valueOf throw.
        if (!TextUtils.isEmpty(itemBean.awardmoney) && !itemBean.awardmoney.equals("----") && Integer.valueOf(itemBean.awardmoney) > 0) {
            viewHolder.receiveIntegralText.setText("获得积分：" + itemBean.awardmoney);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow places in the list rather than entries.
        return position;
    }

    /**
     * Inflates with no parent, then sets AbsListView.LayoutParams of the fixed size; viewType is
     * not used.
     */
    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_recently_gridview, null);
        view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
        return new MyQuizViewHolder(view);
    }

    /**
     * Finds the row's child views once when the row is created and stores itself as the row's tag.
     */
    public class MyQuizViewHolder extends BaseViewHolder {
        private TextView leagueText;
        private TextView timeText;
        private CircleImageView leftTeamImage;
        private TextView leftTeamText;
        private TextView numberText;
        private CircleImageView rightTeamImage;
        private TextView rightTeamText;
        private TextView zhuText;
        private TextView integralText;
        private TextView stateText;
        private TextView resultText;
        private TextView receiveIntegralText;
        private View rootView;

        public MyQuizViewHolder(View view) {
            super(view);
            rootView = view;
            leagueText = (TextView) view.findViewById(R.id.item_recently_gridview_tv_league);
            timeText = (TextView) view.findViewById(R.id.item_recently_gridview_tv_time);
            leftTeamImage = (CircleImageView) view.findViewById(R.id.item_recently_gridview_civ_left_team);
            leftTeamText = (TextView) view.findViewById(R.id.item_recently_gridview_tv_left_name);
            numberText = (TextView) view.findViewById(R.id.item_recently_gridview_tv_number);
            rightTeamImage = (CircleImageView) view.findViewById(R.id.item_recently_gridview_civ_right_team);
            rightTeamText = (TextView) view.findViewById(R.id.item_recently_gridview_tv_right_name);
            zhuText = (TextView) view.findViewById(R.id.item_recently_gridview_tv_zhu);
            integralText = (TextView) view.findViewById(R.id.item_recently_gridview_tv_integral);
            stateText = (TextView) view.findViewById(R.id.item_recently_gridview_tv_state);
            resultText = (TextView) view.findViewById(R.id.id_win_result);
            receiveIntegralText = (TextView) view.findViewById(R.id.item_recently_receive_integral);
            view.setTag(this);
        }
    }
}
