/*
 * Shows one match's detail screen on a TV-style layout. A one-row grid of three titles sits above
 * a ViewPager that holds a live fragment, a lineup fragment and a statistics fragment. onCreate
 * reads the match fields from the launching Intent before initViews runs, because initViews copies
 * them into each fragment's arguments. Focus drives paging one way and paging drives focus the
 * other: a title gaining focus moves the cursor and switches the page, and a selected page
 * requests focus on the matching title. D-pad up returns focus to the titles, and D-pad down on
 * the first page is handed to the live fragment.
 */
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
    /**
     * Public field; D-pad down hides it on any page other than the first.
     */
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
    /**
     * Title that most recently lost focus; it is turned gray when another title gains focus, and
     * it stays null until the first focus loss.
     */
    private TextView lastTitle = null;

    /**
     * Decodes a drawable resource with ALPHA_8, which keeps only the alpha channel at one byte per
     * pixel, and passes the purgeable and input-shareable flags through to BitmapUtils.
     */
    private Bitmap loadResourceBitmap(int resource){
        BitmapFactory.Options options =new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ALPHA_8;
        options.inPurgeable = true;
        options.inInputShareable = true;

        return BitmapUtils.decodeResource(this, resource, options);

    }


    private void initViews(){
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        // The decoded bitmap is detached from the view again in onDestroy.
        Bitmap bgBitmap = loadResourceBitmap(R.mipmap.live_detail_bg);
        bgImage.setImageBitmap(bgBitmap);

        titleGrid = (HorizontalGridView) findViewById(R.id.hgv_title);
        contentPager = (ViewPager) findViewById(R.id.vp_content);
        titleCursor = (ImageView) findViewById(R.id.iv_title_cursor);
        titleGrid = (HorizontalGridView) findViewById(R.id.hgv_title);
        focusImage = (ImageView) findViewById(R.id.iv_focus);

        // Titles and fragments are filled in the same order, so a title's grid position is also
        // its pager page index; onKeyDown relies on the live fragment being at index 0.
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        titles.add(getResources().getString(R.string.live));
        titles.add(getResources().getString(R.string.lineup));
        titles.add(getResources().getString(R.string.statistics));

        // One row makes the grid a horizontal strip, with R.dimen.px153 pixels between titles.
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
                    // lastTitle holds the title recorded by the focus-loss branch below; it is
                    // grayed here while the newly focused title turns white.
                    if(lastTitle!=null)
                        lastTitle.setTextColor(LiveDetailActivity.this.getResources().getColor(R.color.gray));
                    titleText.setTextColor(LiveDetailActivity.this.getResources().getColor(R.color.white));
                    if (contentPager != null)
                        contentPager.setCurrentItem(position);

                } else {
                    // On focus loss the cursor is hidden and the title is only remembered, not
                    // recolored, so it stays white until another title gains focus.
                    titleCursor.setVisibility(View.INVISIBLE);
                    lastTitle = titleText;
                }

            }
        });

        // Each fragment gets its own Bundle with just the match fields it needs; a missing Intent
        // extra is stored as a null string.
        Fragment liveFragment = new LiveFragment();
        Bundle liveArgs = new Bundle();
        liveArgs.putString("matchId", matchId);
        liveArgs.putString("status", status);
        liveArgs.putString("startTime", startTime);
        liveFragment.setArguments(liveArgs);
        fragments.add(liveFragment);

        Fragment lineupFragment = new LiveLineupFragment();
        Bundle lineupArgs = new Bundle();
        lineupArgs.putString("matchId", matchId);
        lineupArgs.putString("homeTeam", homeTeam);
        lineupArgs.putString("awayTeam", awayTeam);
        lineupFragment.setArguments(lineupArgs);
        fragments.add(lineupFragment);

        Fragment statisticFragment = new StatisticFragment();
        Bundle statisticArgs = new Bundle();
        statisticArgs.putString("matchId", matchId);
        statisticArgs.putString("status", status);
        statisticArgs.putString("homeTeam", homeTeam);
        statisticArgs.putString("awayTeam", awayTeam);
        statisticArgs.putString("startTime", startTime);
        statisticFragment.setArguments(statisticArgs);
        fragments.add(statisticFragment);

        // The pager adapter takes the same list, so page order follows the order in which the
        // fragments were added above.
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
                // Selecting a page, for example by swiping to page 2, focuses grid child 2, which
                // fires the focus listener above to move the cursor and recolor the titles.
                titleGrid.getChildAt(position).requestFocus();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_detail);
        // The extras must be read before initViews, since the fragment arguments are built from
        // these fields.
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
        // Detaches the background bitmap decoded in initViews from its view.
        bgImage.setImageBitmap(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
        // Up always returns focus to the title grid and consumes the key.
        case KeyEvent.KEYCODE_DPAD_UP:
            titleGrid.requestFocus();
            return true;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            // On the live page the key is forwarded to LiveFragment.focusLivePrev through a cast
            // that depends on the fragment order set in initViews; on other pages only focusImage
            // is hidden. Either way, returning true stops the default focus search from also
            // handling down.
            if(contentPager.getCurrentItem() == 0) {
                ((LiveFragment)fragments.get(0)).focusLivePrev();
            }else{
                focusImage.setVisibility(View.GONE);
            }
            return true;
        }

        // Keys other than up and down fall through to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
