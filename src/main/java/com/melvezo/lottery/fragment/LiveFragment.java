/*
 * Loads a match's text commentary and its card and goal events by POST requests, and splits each
 * reply into fixed-size pages stored in maps keyed by page index. Each adapter shows one page at a
 * time from a backing list that is refilled in place. createView finds the views, initList builds
 * the lists and adapters, and loadMatchInfo then either loads once or starts a repeating Timer
 * depending on status; onDestroy cancels that timer. The four paging TextViews share one focus
 * listener, which moves the host activity's highlight and attaches the click handler that flips
 * pages.
 */
package com.melvezo.lottery.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.leanback.widget.VerticalGridView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melvezo.lottery.R;
import com.melvezo.lottery.adapter.BaseRecyclerAdapter;
import com.melvezo.lottery.adapter.CardEventAdapter;
import com.melvezo.lottery.adapter.TextLiveAdapter;
import com.melvezo.lottery.activity.LiveDetailActivity;
import com.melvezo.lottery.bean.RedAdnYellowCardBean;
import com.melvezo.lottery.bean.RequestVo;
import com.melvezo.lottery.bean.SportsmanRequestBean;
import com.melvezo.lottery.bean.StatisticRequestBean;
import com.melvezo.lottery.bean.TextLiveBean;
import com.melvezo.lottery.network.ApiManager;
import com.melvezo.lottery.util.AnimUtils;
import com.melvezo.lottery.util.Logger;
import com.melvezo.lottery.util.ViewAnimationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Live match screen. It shows text commentary in pages of 10 and card and goal events in pages of
 * 12, each with previous and next controls. The match is identified by the matchId, status and
 * startTime strings read from getArguments().
 */
public class LiveFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {
    //列表
    private VerticalGridView liveGrid;
    private VerticalGridView jinqiuGrid;
    /**
     * Backing list of liveAdapter. It is emptied and refilled rather than replaced, so the adapter
     * keeps the same list and only needs notifyDataSetChanged.
     */
    private List<TextLiveBean.DataBean> liveList;
    private BaseRecyclerAdapter liveAdapter;
    /**
     * Backing list of infoAdapter, refilled in the same way as liveList.
     */
    private List<RedAdnYellowCardBean.DataBean> infoList;
    private BaseRecyclerAdapter infoAdapter;
    /**
     * Maps each page index, from 0 to infoPageCount - 1, to that page's events; a new map is built
     * on each successful event load.
     */
    private Map<Integer, List<RedAdnYellowCardBean.DataBean>> infoPages;
    /**
     * Maps each commentary page index, from 0 to livePageCount - 1, to that page's items.
     */
    private Map<Integer, List<TextLiveBean.DataBean>> livePages;
    private TextView infoPrevText;
    private TextView infoNextText;
    private TextView jinqiuText;
    private TextView livePrevText;
    private TextView liveNextText;
    /**
     * Taken from the host activity, not created here; onFocusChange moves it over the focused
     * paging control.
     */
    private ImageView highlightImage;
    /**
     * Created on demand by startRefresh, then cancelled and set back to null in onDestroy.
     */
    private Timer refreshTimer = null;
    private int infoPageCount = 0;//赛事总页数
    private int livePageCount = 0;//文字直播总页数
    /**
     * Index of the page on display; it is reset to 0 whenever a reply rebuilds the pages.
     */
    private int infoPage = 0;//赛事页码
    private int livePage = 0;//文字直播页码

    /**
     * 60秒刷新一次
     */
    private void startRefresh(final String matchId, final String status, final String startTime) {
        // Reuses the timer if one already exists. The task runs at once (delay 0) and then every
        // 60000 ms on the timer's background thread, so it switches to the UI thread before
        // starting both loads.
        if (refreshTimer == null) refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadTextLive(matchId);//文字直播
                        loadRedYellowCards(matchId, status, startTime);//赛事
                    }
                });
            }
        }, 0, 60000);
    }

    /**
     * Must run before any load, because the success callbacks write into liveList and infoList,
     * and the adapters are bound to those same lists here.
     */
    private void initList() {
        infoPrevText.setOnFocusChangeListener(this);
        infoNextText.setOnFocusChangeListener(this);
        livePrevText.setOnFocusChangeListener(this);
        liveNextText.setOnFocusChangeListener(this);
        liveList = new ArrayList<>();
        infoList = new ArrayList<>();
        liveAdapter = new TextLiveAdapter(liveList);
        infoAdapter = new CardEventAdapter(infoList);
        liveGrid.setAdapter(liveAdapter);
        jinqiuGrid.setAdapter(infoAdapter);
    }


    private void loadMatchInfo() {
        // All three values come from getArguments(), which must contain them; a missing status
        // makes the equals call below throw.
        final String matchId = getArguments().getString("matchId");
        final String status = getArguments().getString("status");
        final String startTime = getArguments().getString("startTime");
        // Status "100" or "0" gets one load of both lists and no timer; any other status starts
        // the periodic refresh, whose first run happens immediately.
        if (status.equals("100") || status.equals("0")) {
            loadTextLive(matchId);//文字直播
            loadRedYellowCards(matchId, status, startTime);//赛事
            return;
        }
        startRefresh(matchId, status, startTime);
    }

    /**
     * 文字直播
     */
    public void loadTextLive(String matchId) {
        // Sends the match id as JSON under the key "data", and the reply is converted to
        // TextLiveBean.
        RequestVo vo = new RequestVo();
        vo.setMactivity(getActivity());
        vo.setIsShowLoading(false);
        vo.setShouldCache(false);
        Map<String, String> map = new HashMap<>();
        //请求参数
        SportsmanRequestBean bean = new SportsmanRequestBean();
        bean.setMatchId(matchId);
        map.put("data", new Gson().toJson(bean));
        vo.setConvertBeanName(TextLiveBean.class.getSimpleName());
        vo.setMap(map);
        vo.setRequestUrl("http://www.bet500.com/app/jsbf/message");
        vo.setResponseStatusListener(new ApiManager.ResponseStatusListener() {
            @Override
            public void onSuccess(Object o) {
                TextLiveBean response = (TextLiveBean) o;
                if (response != null) {
                    liveList.clear();
                    // Fills liveList with the whole reply for now; the loop below drains it into
                    // pages.
                    liveList.addAll(response.getData());

                    livePages = new HashMap<>();
                    livePage = 0;
                    if (liveList.size() != 0) {
                        // The page count is size / 10 rounded up. For example, 23 items give 23 /
                        // 10 + 1 = 3 pages of 10, 10 and 3 items, while 20 items give exactly 2
                        // pages.
                        if (liveList.size() % 10 != 0) livePageCount = (liveList.size() / 10) + 1;
                        else livePageCount = (liveList.size() / 10);
                        for (int i = 0; i < livePageCount; i++) {

                            List<TextLiveBean.DataBean> page = new ArrayList<>();
                            // Each pass moves up to 10 items from the head of liveList into the
                            // page. After the loop liveList is empty, and the pages hold every
                            // item in its original order.
                            for (int j = 0; j < 10; j++) {
                                if (liveList.size() > 0) {
                                    page.add(liveList.get(0));
                                    liveList.remove(0);
                                } else break;
                            }
                            livePages.put(i, page);
                        }
                        // Only page 0 is copied back into the visible list.
                        liveList.addAll(livePages.get(0));
                        liveAdapter.notifyDataSetChanged();
                    }
                    // True only when the reply carried no items, because page 0 has already been
                    // copied back otherwise.
                    if (liveList.size() == 0) {
                        livePageCount = 0;
                        liveAdapter.notifyDataSetChanged();
                        Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onFailure(Object o) {
                Log.d("czw_live", "getResponseFail: ");
            }

            @Override
            public void onCache(Object o) {
                Log.d("czw_live", "getCacheResult: ");
            }
        });
        ApiManager.getInstance(getActivity()).requestPost(vo);
    }

    /**
     * 赛事（表格） 既黄牌又红牌
     */
    public void loadRedYellowCards(String matchId, String status, String startTime) {
        // Builds the same kind of request as loadTextLive, but the JSON also carries status and
        // startTime, and the reply is a RedAdnYellowCardBean.
        RequestVo vo = new RequestVo();
        vo.setMactivity(getActivity());
        vo.setIsShowLoading(false);
        vo.setShouldCache(false);
        Map<String, String> map = new HashMap<>();
        //请求参数
        StatisticRequestBean bean = new StatisticRequestBean();
        bean.setMatchId(matchId);
        bean.setStatus(status);
        bean.setStartTime(startTime);
        map.put("data", new Gson().toJson(bean));
        vo.setConvertBeanName(RedAdnYellowCardBean.class.getSimpleName());
        vo.setMap(map);
        vo.setRequestUrl("http://www.bet500.com/app/jsbf/skill");
        vo.setResponseStatusListener(new ApiManager.ResponseStatusListener() {
            @Override
            public void onSuccess(Object o) {
                RedAdnYellowCardBean response = (RedAdnYellowCardBean) o;
                if (response != null) {
                    infoList.clear();
                    // goal events are moved to the front
                    List<RedAdnYellowCardBean.DataBean> dataList = new ArrayList<>();
                    for (int i = 0; i < response.getData().size(); i++) {
                        RedAdnYellowCardBean.DataBean dataBean = response.getData().get(i);
                        if (dataBean.getEvent().equals("GOAL") || dataBean.getEvent().equals("PENALTY") || dataBean.getEvent().equals("HEAD")) {
                            dataList.add(dataBean);
                        } else {
                            infoList.add(dataBean);
                        }
                    }
                    // Inserting at index 0 keeps each group's own order. For example, [A, GOAL, B,
                    // HEAD] becomes [GOAL, HEAD, A, B], where A and B are any other events.
                    infoList.addAll(0, dataList);
                    infoPages = new HashMap<>();
                    infoPage = 0;
                    if (infoList.size() != 0) {
                        // Pages hold 12 events, rounded up. For example, 25 events give 25 / 12 +
                        // 1 = 3 pages of 12, 12 and 1.
                        if (infoList.size() % 12 != 0) infoPageCount = (infoList.size() / 12) + 1;
                        else infoPageCount = (infoList.size() / 12);
                        for (int i = 0; i < infoPageCount; i++) {
                            List<RedAdnYellowCardBean.DataBean> page = new ArrayList<>();
                            for (int j = 0; j < 12; j++) {
                                if (infoList.size() > 0) {
                                    page.add(infoList.get(0));
                                    infoList.remove(0);
                                } else break;
                            }
                            infoPages.put(i, page);
                        }

                        // As with commentary, the draining loop empties infoList, so only page 0
                        // is copied back for display.
                        infoList.addAll(infoPages.get(0));
                        infoAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Object o) {
                Log.d("czw_goal", "getResponseFail: ");
            }

            @Override
            public void onCache(Object o) {
                Log.d("czw_goal", "getCacheResult: ");
            }
        });

        ApiManager.getInstance(getActivity()).requestPost(vo);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        liveGrid = (VerticalGridView) view.findViewById(R.id.vgv_live);
        jinqiuGrid = (VerticalGridView) view.findViewById(R.id.vgv_info_jinqiu);
        jinqiuGrid.setGravity(Gravity.CENTER_HORIZONTAL);
        infoPrevText = (TextView) view.findViewById(R.id.tv_info_pre);
        infoNextText = (TextView) view.findViewById(R.id.tv_info_next);
        jinqiuText = (TextView) view.findViewById(R.id.tv_jinqiu);
        livePrevText = (TextView) view.findViewById(R.id.gv_tv_info_pre);
        liveNextText = (TextView) view.findViewById(R.id.gv_tv_info_next);
        // The host must be a LiveDetailActivity; its focusImage serves as the highlight for this
        // fragment's paging controls.
        highlightImage = ((LiveDetailActivity) getActivity()).focusImage;
        initList();
        // Runs after initList, so the lists and adapters already exist when any reply arrives.
        loadMatchInfo();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the periodic task along with the fragment; setting the field to null lets a later
        // startRefresh create a new Timer.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. handleMessage adds nothing,
     * and this class uses the handler only to post Runnables.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public void focusLivePrev() {
        // A zero delay still defers the focus request until the queue reaches it, after the
        // current work finishes, instead of requesting focus synchronously.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                livePrevText.requestFocus();
            }
        }, 0);
    }

    @Override
    public void onClick(View v) {
        // Each pair of paging controls does nothing while the list it pages is empty.
        if ((v.getId() == R.id.tv_info_pre || v.getId() == R.id.tv_info_next ? infoList : liveList).size() > 0) {
            // Previous on page 0, or next on the last page, only shows a toast. Otherwise the page
            // index moves by one and the visible list is refilled from the page map; for example,
            // with 3 pages, next on page 2 stays put.
            if (v.getId() == R.id.tv_info_pre) {
                if (infoPage == 0) {
                    Toast.makeText(getActivity(), "当前已是第一页", Toast.LENGTH_SHORT).show();
                } else {
                    infoPage--;
                    infoList.clear();
                    infoList.addAll(infoPages.get(infoPage));
                    infoAdapter.notifyDataSetChanged();
                }
            } else if (v.getId() == R.id.tv_info_next) {
                if (infoPage == infoPageCount - 1) {
                    Toast.makeText(getActivity(), "当前已是最后一页", Toast.LENGTH_SHORT).show();
                } else {
                    infoPage++;
                    infoList.clear();
                    infoList.addAll(infoPages.get(infoPage));
                    infoAdapter.notifyDataSetChanged();
                }
            } else if (v.getId() == R.id.gv_tv_info_pre) {
                if (livePage == 0) {
                    Toast.makeText(getActivity(), "当前已是第一页", Toast.LENGTH_SHORT).show();
                } else {
                    livePage--;
                    liveList.clear();
                    liveList.addAll(livePages.get(livePage));
                    liveAdapter.notifyDataSetChanged();
                }
            } else if (v.getId() == R.id.gv_tv_info_next) {
                if (livePage >= livePageCount - 1) {
                    Toast.makeText(getActivity(), "当前已是最后一页", Toast.LENGTH_SHORT).show();
                } else {
                    livePage++;
                    liveList.clear();
                    liveList.addAll(livePages.get(livePage));
                    liveAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Logger.log("v:" + v + " hasFocus:" + hasFocus);
        // A focused control shows the highlight and turns its text white; on blur the highlight
        // hides and the text goes back to light_gray.
        if (hasFocus) {
            highlightImage.setVisibility(View.VISIBLE);
            ViewAnimationUtils.moveToView(highlightImage, v, 1, AnimUtils.DURATION, 0);
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(Color.WHITE);
                // The click listener is attached here, on focus, rather than when the views are
                // created, so a paging control responds to clicks only after it has been focused
                // once.
                v.setOnClickListener(this);
            }
        } else {
            highlightImage.setVisibility(View.INVISIBLE);
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(getResources().getColor(R.color.light_gray));
            }
        }
    }
}
