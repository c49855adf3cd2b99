/*
 * Shows a match's statistics as rows of home value, label and away value in a StatView, followed
 * by two rows for red and yellow card totals. The constructor swaps null lists for empty ones.
 * initCount then picks the layout mode and tallies cards per team, and getItemCount and each
 * holder's bind read those results. A list changed later is therefore not recounted. In mode 1 the
 * leading possession entry is skipped and positions shift by one.
 */
package com.melvezo.lottery.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.melvezo.lottery.R;
import com.melvezo.lottery.bean.RedAdnYellowCardBean;
import com.melvezo.lottery.bean.StatisticBean;
import com.melvezo.lottery.view.StatView;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛统计adapter
 */
public class MatchStatAdapter extends BaseRecyclerAdapter {
    private List<StatisticBean.DataBean> statistics = new ArrayList<>();
    private List<RedAdnYellowCardBean.DataBean> cards = new ArrayList<>();
    private String[] statNames = new String[]{"控球率","射门", "射正", "犯规", "角球", "越位", "救球"};
    private String[] cardNames = new String[]{"红牌", "黄牌"};

    /**
     * getItemCount adds this to the statistics size. Mode 1 drops one entry and adds two card
     * rows, a net gain of one; mode 2 adds the two card rows.
     */
    private int layoutMode = 0;//1:第一项是控球率(跳过), 2:第一项不是控球率

    private int homeRedCount = 0;//主队红牌数
    private int homeYellowCount = 0; //主队黄牌数
    private int awayRedCount = 0;
    private int awayYellowCount = 0;

    public MatchStatAdapter(List<StatisticBean.DataBean> statistics, List<RedAdnYellowCardBean.DataBean> cards) {
        if (statistics != null) {
            this.statistics = statistics;
        }
        if (cards != null) {
            this.cards = cards;
        }

        initCount();
    }

    /**
     * Runs once from the constructor. The mode and all four card counters are set only here and
     * never reset.
     */
    private void initCount() {
        // With no statistics there is no possession entry, so only the two card rows show.
        if (!statistics.isEmpty() && statistics.get(0).getEvent().equals("1")) {
            //1是控球率,占据了第一个位置
            layoutMode = 1;
        } else {
            layoutMode = 2;
        }


        // Team "1" counts as home and any other team as away. YELLOW adds a yellow card, RED or
        // YELLOWRED adds a red, and other events are not counted. For example, home YELLOW, home
        // YELLOWRED and team "2" RED give home 1 red and 1 yellow, and away 1 red and 0 yellow.
        for (int i = 0; i < cards.size(); i++) {
            RedAdnYellowCardBean.DataBean dataBean = cards.get(i);
            if (dataBean.getTeam().equals("1")) {
                if (dataBean.getEvent().equals("YELLOW")) {
                    homeYellowCount++;
                } else if (dataBean.getEvent().equals("RED") || dataBean.getEvent().equals("YELLOWRED")) {
                    //主队--》黄红  算红牌
                    homeRedCount++;
                }
            } else {
                if (dataBean.getEvent().equals("YELLOW")) {
                    awayYellowCount++;
                } else if (dataBean.getEvent().equals("RED") || dataBean.getEvent().equals("YELLOWRED")) {
                    awayRedCount++;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Five statistics starting with possession give mode 1 and 6 rows (4 statistics plus 2
        // cards); four statistics without it give mode 2 and also 6 rows.
        return statistics == null ? 0 : statistics.size() + layoutMode;
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        MatchStatViewHolder viewHolder = (MatchStatViewHolder) holder;
        viewHolder.itemView.setId((int) getItemId(position));
        viewHolder.bind(position);
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_statistic_item, null);
        return new MatchStatViewHolder(view);
    }

    public class MatchStatViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        private View itemView;
        private StatView statView;

        public MatchStatViewHolder(View view) {
            super(view);
            this.itemView = view;
            statView = (StatView) view.findViewById(R.id.statview);
        }

        public void bind(int position) {

            // In mode 2 with 4 statistics, position 4 is the red card row and position 5 the
            // yellow one.
            if (layoutMode == 2 && position > (statistics.size() - 1)) {
                //不含控球率时,最后两项是红黄牌

                if (position == statistics.size()) {
                    statView.setMidText(cardNames[0]);
                    statView.setLeftTextAndRightText(homeRedCount + "", awayRedCount + "");
                } else {
                    statView.setMidText(cardNames[1]);
                    statView.setLeftTextAndRightText(homeYellowCount + "", awayYellowCount + "");

                }

            } else if (layoutMode == 1 && position > (statistics.size() - 2)) {
                //控球率被跳过,最后两项是红黄牌

                if (position == statistics.size() - 1) {
                    // With 5 statistics in mode 1 this is position 4, and position 5 falls to the
                    // yellow row below.
                    statView.setMidText(cardNames[0]);
                    statView.setLeftTextAndRightText(homeRedCount + "", awayRedCount + "");
                } else {
                    statView.setMidText(cardNames[1]);
                    statView.setLeftTextAndRightText(homeYellowCount + "", awayYellowCount + "");

                }

            } else {
                // The remaining positions index statistics directly, or one entry further on in
                // mode 1 to step over possession, so position 0 reads entry 1.
                int itemIndex = position;
                if (layoutMode == 1) {
                    //进行了偏移
                    itemIndex = position + 1;
                }
                StatisticBean.DataBean dataBean = statistics.get(itemIndex);
                // Event codes 2 to 6 take statNames 1 to 5 and code 9 takes the last name; any
                // other code sets no text on this bind.
                if (dataBean.getEvent().equals("2")) {
                    statView.setMidText(statNames[1]);
                    statView.setLeftTextAndRightText(dataBean.getHome(), dataBean.getAway());

                } else if (dataBean.getEvent().equals("3")) {
                    statView.setMidText(statNames[2]);

                    statView.setLeftTextAndRightText(dataBean.getHome(), dataBean.getAway());

                } else if (dataBean.getEvent().equals("4")) {
                    statView.setMidText(statNames[3]);
                    statView.setLeftTextAndRightText(dataBean.getHome(), dataBean.getAway());

                } else if (dataBean.getEvent().equals("5")) {
                    statView.setMidText(statNames[4]);
                    // Both values are cut before their last colon, so "6:2" shows as "6".
                    String home = dataBean.getHome();
                    String away = dataBean.getAway();
                    statView.setLeftTextAndRightText(home.substring(0, home.lastIndexOf(":")), away.substring(0, away.lastIndexOf(":")));

                } else if (dataBean.getEvent().equals("6")) {
                    statView.setMidText(statNames[5]);
                    statView.setLeftTextAndRightText(dataBean.getHome(), dataBean.getAway());

                } else if (dataBean.getEvent().equals("9")) {
                    statView.setMidText(statNames[statNames.length-1]);
                    statView.setLeftTextAndRightText(dataBean.getHome(), dataBean.getAway());
                }
            }


        }
    }
}
