/*
 * Shows the home screen's grid of tiles and a banner with the current draw's numbers. createView
 * inflates the layout and calls initViews, which makes every tile in selectionLayout focusable,
 * routes its focus and click events to this fragment, picks lotteryType from the weekday and
 * starts the draw request. Focus changes move the single focusImageView frame onto the focused
 * tile, and refreshData puts that frame back when the fragment is refreshed. Clicks either switch
 * the host MainActivity's pager page or start another activity.
 */
package com.melvezo.lottery.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvezo.lottery.R;
import com.melvezo.lottery.activity.GuessArenaActivity;
import com.melvezo.lottery.activity.MainActivity;
import com.melvezo.lottery.activity.MyAccountActivity;
import com.melvezo.lottery.activity.MyFocusActivity;
import com.melvezo.lottery.activity.MyQuizActivity;
import com.melvezo.lottery.bean.KaiJiangNumberVo;
import com.melvezo.lottery.bean.LotteryConstant;
import com.melvezo.lottery.bean.RequestVo;
import com.melvezo.lottery.callback.FocusHost;
import com.melvezo.lottery.network.ApiManager;
import com.melvezo.lottery.util.AnimUtils;
import com.melvezo.lottery.util.CacheManager;
import com.melvezo.lottery.util.DisplayConfig;
import com.melvezo.lottery.util.Logger;
import com.melvezo.lottery.util.ViewAnimationUtils;
import com.melvezo.lottery.view.FocusImageView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class HomePageFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener, FocusHost {

    View rootView;
    GridLayout selectionLayout;
    /**
     * A single frame overlay shared by all tiles; it is moved, shown and hidden instead of being
     * drawn once per tile.
     */
    FocusImageView focusImageView;
    private int lotteryType;//11双色球,13大乐透
    private LinearLayout numberLayout;
    private ImageView lotteryImage;
    private TextView issueNoText;


    /**
     * Needs rootView to be inflated already, and every child of selectionLayout must be a
     * RelativeLayout or the cast throws.
     */
    private void initViews() {

        numberLayout = (LinearLayout) rootView.findViewById(R.id.id_number_linear);

        lotteryImage = (ImageView) rootView.findViewById(R.id.id_kaijiang_image);
        issueNoText = (TextView) rootView.findViewById(R.id.id_qihao_number);
        focusImageView = (FocusImageView) rootView.findViewById(R.id.focusImageView);
        selectionLayout = (GridLayout) rootView.findViewById(R.id.selection_layout);
        focusImageView.focusPadding = DisplayConfig.getInstance().getLargeTextSize();
        for (int i = 0; i < selectionLayout.getChildCount(); i++) {
            RelativeLayout relativeLayout = (RelativeLayout) selectionLayout.getChildAt(i);
            relativeLayout.setFocusable(true);
            relativeLayout.setOnFocusChangeListener(this);
            relativeLayout.setOnClickListener(this);
        }

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so currentDay ranges from 0 to 6.
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;

        Logger.log("currentDay:"+ currentDay);

        // Even days (Sunday 0, Tuesday 2, Thursday 4, Saturday 6) pick TYPE_SHUANGSEQIU; odd days
        // (Monday 1, Wednesday 3, Friday 5) pick TYPE_DALETOU, each with its own banner image.
        if(currentDay %2 ==0){
            lotteryType = LotteryConstant.TYPE_SHUANGSEQIU;
            lotteryImage.setImageResource(R.mipmap.ic_zuixingkaijiang);

        }else{
            lotteryType = LotteryConstant.TYPE_DALETOU;
            lotteryImage.setImageResource(R.mipmap.daletou_home);
        }


        // Must come after lotteryType is set, because the request sends it as a parameter.
        loadCurrentLottery();
    }

    /**
     * Fetches the current draw for lotteryType with a GET request that is not cached and shows no
     * loading indicator; the reply is converted to a KaiJiangNumberVo.
     */
    private void  loadCurrentLottery(){
        RequestVo vo = new RequestVo();
        vo.setMactivity(getActivity());
        vo.setIsShowLoading(false);
        vo.setShouldCache(false);
        Map<String, String> map = new HashMap<>();
        map.put("lotteryType", lotteryType + "");

        vo.setConvertBeanName(KaiJiangNumberVo.class.getSimpleName());
        vo.setMap(map);
        vo.setRequestUrl("http://mw.cpocp.com/gjdigit/lotteryissue!getCurrentLottery.shtml");
        vo.setResponseStatusListener(new ApiManager.ResponseStatusListener() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    KaiJiangNumberVo item = (KaiJiangNumberVo) o;
                    // The draw arrives as one comma-separated string, and each item becomes one
                    // square ball TextView appended to numberLayout.
                    String[] numberString = item.getPreKjNum().split(",");
                    for(int i = 0;i< numberString.length;i++) {
                        TextView textView = new TextView(getActivity());
                        textView.setLayoutParams(new LinearLayout.LayoutParams(
                                context.getResources().getDimensionPixelSize(R.dimen.px80),
                                context.getResources().getDimensionPixelSize(R.dimen.px80)));
                        textView.setGravity(Gravity.CENTER);
                        textView.setText(numberString[i]);
                        textView.setBackgroundResource(R.mipmap.redball);
                        textView.setTextColor(Color.WHITE);
                        // Balls start red and turn blue from index 6 for TYPE_SHUANGSEQIU or from
                        // index 5 for TYPE_DALETOU. With seven numbers, TYPE_SHUANGSEQIU shows
                        // indices 0 to 5 red and index 6 blue, while TYPE_DALETOU shows indices 5
                        // and 6 blue.
                        if( lotteryType == LotteryConstant.TYPE_SHUANGSEQIU && i >=6){
                            textView.setBackgroundResource(R.mipmap.blueball);
                        }else if( lotteryType == LotteryConstant.TYPE_DALETOU && i >=5){
                            textView.setBackgroundResource(R.mipmap.blueball);
                        }
                        numberLayout.addView(textView);
                    }

                    issueNoText.setText(item.getIssueNo() + "期");

                }
            }

            // Failure and cache callbacks leave the banner unchanged.
            @Override
            public void onFailure(Object o) {

            }

            @Override
            public void onCache(Object o) {

            }

        });
        ApiManager.getInstance(getActivity()).requestGet(vo);
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews reads every view from rootView, so it must run after this assignment.
        rootView = inflater.inflate(R.layout.fragment_home_page_featured, null);
        initViews();

        return rootView;
    }

    /**
     * Re-syncs the frame with focus. If a tile already holds focus, the frame is placed on it and
     * the tile's listener is called again with hasFocus true, so the show-and-animate path runs
     * again. Otherwise the first tile is positioned and focused, which triggers onFocusChange on
     * its own.
     */
    @Override
    public void refreshData() {
        if (selectionLayout != null) {
            View focus = selectionLayout.findFocus();
            if (focus != null) {
                focusImageView.setPos(focus);
                View.OnFocusChangeListener onFocusChangeListener = focus.getOnFocusChangeListener();
                if (onFocusChangeListener != null) {
                    onFocusChangeListener.onFocusChange(focus, true);
                }
            } else {
                try {
                    View childAt = selectionLayout.getChildAt(0);
                    focusImageView.setPos(childAt);
                    childAt.requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Finds the clicked view's index among selectionLayout's children; the host activity must be a
     * MainActivity for the cast to succeed.
     */
    @Override
    public void onClick(View v) {
        for (int i = 0; i < selectionLayout.getChildCount(); i++) {

            if (selectionLayout.getChildAt(i) == v) {
                Logger.log("i:" + i);

                MainActivity activity = (MainActivity) getActivity();
                ViewPager viewPager = activity.getViewPager();
                // Tiles 0, 1 and 4 switch the pager to pages 1, 3 and 2 and select the matching
                // title. Tiles 2 and 3 open their screen only when the "islogin" cache entry is
                // non-null, and open MyAccountActivity otherwise. Tile 5 opens GuessArenaActivity,
                // and any other index does nothing.
                switch (i) {
                    case 0:
                        viewPager.setCurrentItem(1);
                        activity.selectTitle(1);
                        break;

                    case 1:
                        viewPager.setCurrentItem(3);
                        activity.selectTitle(3);
                        break;

                    case 2://关注
                        if(CacheManager.getInstance(context).get("islogin")!=null)
                            startActivity( new Intent(getActivity(),MyFocusActivity.class));
                        else startActivity( new Intent(getActivity(),MyAccountActivity.class));
                        break;

                    case 3://竞猜
                        if(CacheManager.getInstance(context).get("islogin")!=null)
                            startActivity( new Intent(getActivity(),MyQuizActivity.class));
                        else startActivity( new Intent(getActivity(),MyAccountActivity.class));
                        break;

                    case 4:
                        viewPager.setCurrentItem(2);
                        activity.selectTitle(2);
                        break;
                    case 5:
                        startActivity( new Intent(getActivity(),GuessArenaActivity.class));
                        break;
                }
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        MainActivity activity = (MainActivity) getActivity();
        if (hasFocus) {
            int[] screenLocationOfNewCell = new int[2];
            v.getLocationOnScreen(screenLocationOfNewCell);

            // The frame is only shown and animated when the tile's left edge is on screen and
            // the pager's scroll state is idle.
            if (screenLocationOfNewCell[0] >= 0 && activity.scrollState == ViewPager.SCROLL_STATE_IDLE) {
                focusImageView.show();
                // Passes the same large text size that initViews assigns to focusPadding, and
                // animates over AnimUtils.DURATION.
                ViewAnimationUtils.moveToView(focusImageView, v, 3, AnimUtils.DURATION, DisplayConfig.getInstance().getLargeTextSize());
            }
        } else {
            // On focus loss the frame is first placed on the tile being left and then hidden; only
            // the newly focused tile shows it again, under the condition above.
            focusImageView.setPos(v);
            focusImageView.hide();

        }
    }
}
