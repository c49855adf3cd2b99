package com.melvezo.lottery.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.leanback.widget.HorizontalGridView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvezo.lottery.R;
import com.melvezo.lottery.adapter.BaseRecyclerAdapter;
import com.melvezo.lottery.adapter.FragmentListPagerAdapter;
import com.melvezo.lottery.adapter.TitleTextAdapter;
import com.melvezo.lottery.fragment.LiveFragment;
import com.melvezo.lottery.fragment.LiveLineupFragment;
import com.melvezo.lottery.fragment.StatisticFragment;
import com.melvezo.lottery.util.BitmapUtils;
import com.melvezo.lottery.util.ViewAnimationUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveDetailActivity extends BaseActivity {
    private ViewPager contentPager;
    private ImageView titleCursor;
    private ImageView bgImage;
    public ImageView focusImage;

    private List<String> titles;
    private List<Fragment> fragments;
    private TitleTextAdapter titleAdapter;
    private HorizontalGridView titleGrid;
    private String matchId;
    private String homeTeam;
    private String awayTeam;
    private String status;
    private String startTime;
    private TextView lastTitle = null;

    private Bitmap loadResourceBitmap(int resource){
        BitmapFactory.Options o =new BitmapFactory.Options();
        o.inPreferredConfig = Bitmap.Config.ALPHA_8;
        o.inPurgeable = true;
        o.inInputShareable = true;

        return BitmapUtils.decodeResource(this, resource, o);

    }


    private void initViews(){
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        Bitmap bgBitmap = loadResourceBitmap(R.mipmap.live_detail_bg);
        bgImage.setImageBitmap(bgBitmap);

        titleGrid = (HorizontalGridView) findViewById(R.id.hgv_title);
        contentPager = (ViewPager) findViewById(R.id.vp_content);
        titleCursor = (ImageView) findViewById(R.id.iv_title_cursor);
        titleGrid = (HorizontalGridView) findViewById(R.id.hgv_title);
        focusImage = (ImageView) findViewById(R.id.iv_focus);

        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        titles.add(getResources().getString(R.string.live));
        titles.add(getResources().getString(R.string.lineup));
        titles.add(getResources().getString(R.string.statistics));

        titleGrid.setNumRows(1);

        int marginLeft = getResources().getDimensionPixelSize(R.dimen.px153) ;

        titleGrid.setHorizontalMargin(marginLeft);

        titleAdapter = new TitleTextAdapter(this, titles);
        titleGrid.setAdapter(titleAdapter);

        titleAdapter.setOnItemFocusChangeListener(new BaseRecyclerAdapter.OnItemFocusChangeListener() {

            @Override
            public void onItemFocusChange(View view, boolean hasFocus, int position) {
                TextView titleText = (TextView) view.findViewById(R.id.tv_title);
                if (hasFocus) {
                    // Move the cursor under the focused title and show its page
                    titleCursor.setVisibility(View.VISIBLE);
                    ViewAnimationUtils.animateX(titleCursor, titleText, 200);
                    if(lastTitle!=null)
                        lastTitle.setTextColor(LiveDetailActivity.this.getResources().getColor(R.color.gray));
                    titleText.setTextColor(LiveDetailActivity.this.getResources().getColor(R.color.white));
                    if (contentPager != null)
                        contentPager.setCurrentItem(position);

                } else {
                    titleCursor.setVisibility(View.INVISIBLE);
                    lastTitle = titleText;
                }

            }
        });

        Fragment liveFragment = new LiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        bundle.putString("status", status);
        bundle.putString("startTime", startTime);
        liveFragment.setArguments(bundle);
        fragments.add(liveFragment);

        Fragment lineupFragment = new LiveLineupFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("matchId", matchId);
        bundle1.putString("homeTeam", homeTeam);
        bundle1.putString("awayTeam", awayTeam);
        lineupFragment.setArguments(bundle1);
        fragments.add(lineupFragment);

        Fragment statisticFragment = new StatisticFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("matchId", matchId);
        bundle2.putString("status", status);
        bundle2.putString("homeTeam", homeTeam);
        bundle2.putString("awayTeam", awayTeam);
        bundle2.putString("startTime", startTime);
        statisticFragment.setArguments(bundle2);
        fragments.add(statisticFragment);

        FragmentListPagerAdapter contentAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        contentPager.setAdapter(contentAdapter);
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                titleGrid.getChildAt(position).requestFocus();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_detail);
        Intent intent = getIntent();
        matchId = intent.getStringExtra("matchId");
        homeTeam = intent.getStringExtra("homeTeam");
        awayTeam = intent.getStringExtra("awayTeam");
        status = intent.getStringExtra("status");
        startTime = intent.getStringExtra("startTime");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bgImage.setImageBitmap(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
        case KeyEvent.KEYCODE_DPAD_UP:
            titleGrid.requestFocus();
            return true;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            if(contentPager.getCurrentItem() == 0) {
                ((LiveFragment)fragments.get(0)).focusLivePrev();
            }else{
                focusImage.setVisibility(View.GONE);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
