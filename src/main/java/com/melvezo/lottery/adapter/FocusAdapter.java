/*
 * Lists followed football matches in a RecyclerView. Each row is inflated at a fixed size, and its
 * FocusHolder looks up every child view once. onBindViewHolder fills in the league name, the
 * kick-off clock time, the team names and the logos. It then uses the match's status code to pick
 * which of the not-started, in-play and score layouts are visible. Logos are loaded through Glide
 * with the context kept by the constructor.
 */
package com.melvezo.lottery.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvezo.lottery.R;
import com.melvezo.lottery.bean.MyFocusItemBean;
import com.melvezo.lottery.util.DateUtils;

import java.util.List;

public class FocusAdapter extends BaseRecyclerAdapter{


    private List<MyFocusItemBean.DataEntity> entities;
    int itemWidth;
    int itemHeight;
    static final String[] statusNames = {"未开赛", "比赛中", "已结束"};
    static final String[] attentionNames = {"关注", "取消关注"};
    private Context context;
    public FocusAdapter(List<MyFocusItemBean.DataEntity> mList, Context context) {

        // If mList is null, entities stays null and the list has no rows.
        if (mList!=null){
            this.entities=mList;
        }
        // Read once from dimension resources, so every row created in createHolder gets this same
        // pixel size.
        itemWidth = context.getResources().getDimensionPixelOffset(R.dimen.px845);
        itemHeight = context.getResources().getDimensionPixelOffset(R.dimen.px150);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        FocusHolder mHolder = (FocusHolder) holder;
        // Rows are looked up by adapter position. entities is non-null whenever getItemCount is
        // above zero.
        MyFocusItemBean.DataEntity entity = entities.get(position);

        //设置名字时间,队名
        mHolder.titleText.setText(entity.tName);
        // Drops the first 11 characters of startTime and shows the rest. A value shorter than 11
        // characters makes substring throw.
        mHolder.timeText.setText(entity.startTime.substring(11));
        mHolder.team1Text.setText(entity.homeTeam);
        mHolder.team2Text.setText(entity.awayTeam);
        // A recycled row first gets the layout's own state back, which an empty status, or any
        // code other than "0", "100", "6" or "7", keeps.
        mHolder.unstartLayout.setVisibility(View.VISIBLE);
        mHolder.startLayout.setVisibility(View.INVISIBLE);
        mHolder.focusLabel.setVisibility(View.VISIBLE);
        mHolder.scoreLayout.setVisibility(View.GONE);
        mHolder.stateText.setText("");
        if (!TextUtils.isEmpty(entity.status)){
            // Status "0" sets the same visibilities as the reset above and adds the not-started
            // label text.
            if ("0".equals(entity.status)){   //未开赛
                mHolder.unstartLayout.setVisibility(View.VISIBLE);
                mHolder.startLayout.setVisibility(View.INVISIBLE);
                mHolder.focusLabel.setVisibility(View.VISIBLE);
                mHolder.scoreLayout.setVisibility(View.GONE);
                mHolder.stateText.setText("未开赛");

            } else if ("100".equals(entity.status)){  //已结束
                mHolder.unstartLayout.setVisibility(View.VISIBLE);
                mHolder.startLayout.setVisibility(View.INVISIBLE);
                mHolder.stateText.setText("已结束");
                mHolder.scoreLayout.setVisibility(View.VISIBLE);
                mHolder.focusLabel.setVisibility(View.GONE);
                mHolder.leftHalfScore.setText(entity.halfScore.substring(0, entity.halfScore.lastIndexOf(":")));
                mHolder.leftAllScore.setText(entity.allScore.substring(0, entity.allScore.lastIndexOf(":")));
                mHolder.rightHalfScore.setText(entity.halfScore.substring(entity.halfScore.lastIndexOf(":")+1));
                mHolder.rightAllScore.setText(entity.allScore.substring(entity.allScore.lastIndexOf(":")+1));
            } else if ("6".equals(entity.status)){//上
                mHolder.unstartLayout.setVisibility(View.INVISIBLE);
                mHolder.startLayout.setVisibility(View.VISIBLE);
                mHolder.scoreLayout.setVisibility(View.GONE);
                mHolder.focusLabel.setVisibility(View.VISIBLE);
                mHolder.startNumberText.setText("上"+DateUtils.minutesSince(entity.startTime)+"'");
            } else if("7".equals(entity.status)){
                mHolder.unstartLayout.setVisibility(View.INVISIBLE);
                mHolder.startLayout.setVisibility(View.VISIBLE);
                mHolder.scoreLayout.setVisibility(View.GONE);
                mHolder.focusLabel.setVisibility(View.VISIBLE);
                mHolder.startNumberText.setText("下"+DateUtils.minutesSince(entity.startTime)+"'");
            }
        }

        // Both logos are loaded on every bind, so a recycled row shows this match's images and not
        // those of the row it last held.
        Glide.with(context).load(entity.hLogo).into(mHolder.logo1);
        Glide.with(context).load(entity.aLogo).into(mHolder.logo2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the AbsListView params set next are what give the row its
        // fixed width and height.
        View view = View.inflate(parent.getContext(), R.layout.item_focus, null);
        view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
        return new FocusHolder(view);
    }

    public class FocusHolder extends BaseRecyclerAdapter.BaseViewHolder{
        private View itemView;
        private TextView titleText;
        private TextView timeText;
        private TextView team1Text;
        private TextView team2Text;
        private TextView startNumberText;
        private TextView stateText;
        private TextView focusLabel;
        private ImageView logo1;
        private ImageView logo2;
        private TextView focusText;
        private RelativeLayout startLayout, checkLayout;
        private RelativeLayout unstartLayout, focusLayout;
        private LinearLayout scoreLayout;
        private TextView leftHalfScore;
        private TextView leftAllScore;
        private TextView rightHalfScore;
        private TextView rightAllScore;

        public FocusHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleText = (TextView) itemView.findViewById(R.id.item_focus_tv_title);
            timeText = (TextView) itemView.findViewById(R.id.item_focus_tv_time);
            logo1 = (ImageView) itemView.findViewById(R.id.item_focus_iv_one);
            team1Text = (TextView) itemView.findViewById(R.id.item_focus_tv_one);
            logo2 = (ImageView) itemView.findViewById(R.id.item_focus_iv_two);
            team2Text = (TextView) itemView.findViewById(R.id.item_focus_tv_two);
            startLayout = (RelativeLayout) itemView.findViewById(R.id.item_focus_rl_start);
            startNumberText = (TextView) itemView.findViewById(R.id.item_focus_tv_startnumber);
            unstartLayout = (RelativeLayout) itemView.findViewById(R.id.item_focus_rl_unstart);
            stateText = (TextView) itemView.findViewById(R.id.item_focus_tv_state);
            checkLayout = (RelativeLayout) itemView.findViewById(R.id.item_focus_rl_check);
            focusLayout = (RelativeLayout) itemView.findViewById(R.id.item_focus_rl_focus);
            focusText = (TextView) itemView.findViewById(R.id.item_focus_tv_focus);
            // focusLabel is the view whose visibility the status branches toggle against
            // scoreLayout: one shows while the other is gone.
            focusLabel = (TextView) itemView.findViewById(R.id.item_focus_tv);


            //设置比分
            scoreLayout = (LinearLayout) itemView.findViewById(R.id.item_focus_score);
            leftAllScore = (TextView) itemView.findViewById(R.id.left_allScore);
            leftHalfScore = (TextView) itemView.findViewById(R.id.left_halfScore);
            rightHalfScore = (TextView) itemView.findViewById(R.id.right_halfScore);
            rightAllScore = (TextView) itemView.findViewById(R.id.right_allScore);
            // Stores the holder on its view, so the view alone is enough to get back to these
            // fields.
            itemView.setTag(this);
        }
    }
}
