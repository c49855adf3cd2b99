/*
 * Inflates the lottery detail layout and keeps a field for each of its widgets: a type label, a
 * live video surface, a countdown title and time, the period, the bonus pool amount, a ball row
 * and a list.
 */
package com.melvezo.lottery.activity;

import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvezo.lottery.R;

public class LotteryDetailActivity extends BaseActivity {

    private TextView currentTypeView = null;
    private SurfaceView liveVideoSurface = null;
    private TextView countdownTitle = null;
    private TextView countdownTime = null;
    private TextView lotteryPeriod = null;
    private TextView bonusPoolMoney = null;
    private LinearLayout ballsLayout = null;
    private ListView listView = null;

    /**
     * Must run after setContentView, since each lookup searches the layout inflated in onCreate.
     */
    private void initViews(){

        currentTypeView = (TextView) findViewById(R.id.detail_currentType);
        liveVideoSurface = (SurfaceView) findViewById(R.id.detail_livevideo_surface);
        countdownTitle = (TextView) findViewById(R.id.detail_livevideo_countdown_title);
        countdownTime = (TextView) findViewById(R.id.detail_livevideo_countdown_time);
        lotteryPeriod = (TextView) findViewById(R.id.detail_current_lotteryPriod);
        bonusPoolMoney = (TextView) findViewById(R.id.detail_current_bounspool_money);
        ballsLayout = (LinearLayout) findViewById(R.id.detail_current_ballsLayout);
        listView = (ListView) findViewById(R.id.detail_listview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_detail);
        initViews();
    }
}
