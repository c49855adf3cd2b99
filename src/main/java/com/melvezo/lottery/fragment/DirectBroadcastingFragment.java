/*
 * Shows one day's football matches in a TV list and, for the selected match, its teams, its
 * half-time and full-time scores and its goal events, four to a page. A play-list request fills
 * playList, and each row selection in matchListView updates the date and count labels and calls
 * showMatch, which may request that match's events through loadEvents. Event replies are split
 * into pagedEvents, and the last and next buttons change which page eventList holds. A
 * FocusImageView frame follows the focused view, and the static upKeyPressed flag decides when
 * that frame is hidden.
 */
package com.melvezo.lottery.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.melvezo.lottery.R;
import com.melvezo.lottery.adapter.BaseItemAdapter;
import com.melvezo.lottery.adapter.CommonViewHolder;
import com.melvezo.lottery.adapter.PlayListAdapter;
import com.melvezo.lottery.activity.MainActivity;
import com.melvezo.lottery.bean.PlayList;
import com.melvezo.lottery.bean.PlayListRequestBean;
import com.melvezo.lottery.bean.RedAdnYellowCardBean;
import com.melvezo.lottery.bean.RequestVo;
import com.melvezo.lottery.bean.StatisticRequestBean;
import com.melvezo.lottery.callback.FocusHost;
import com.melvezo.lottery.network.ApiManager;
import com.melvezo.lottery.util.DateUtils;
import com.melvezo.lottery.view.FocusImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Acts as its own click, focus and list-selection listener; refreshData is the FocusHost hook that
 * restores focus and the frame on contentView.
 */
public class DirectBroadcastingFragment extends BaseFragment implements View.OnClickListener ,View.OnFocusChangeListener, AdapterView.OnItemSelectedListener ,FocusHost {



    /**
     * Same view that createView returns, so BaseFragment caches it as contentView; initViews looks
     * up every child inside it.
     */
    private View rootView;

    /**
     * Highlight frame moved onto whichever view gains focus; onFocusChange shows and hides it.
     */
    private FocusImageView focusImageView ;

    /**
     * Row selection, not clicking, drives the detail pane here, through onItemSelected.
     */
    private ListView matchListView ;
    private TextView timeLabel ;
    /**
     * Shows the selected row as a 1-based index over the total, so row 4 of 12 reads 5/12.
     */
    private TextView countLabel ;

    private int selectedIndex = 0 ;

    private PlayListAdapter playListAdapter ;

    private String tag = "tvdev" ;

    /**
     * Backing list of playListAdapter; each reply clears and refills this same list, so the
     * adapter keeps its reference and only needs notifyDataSetChanged.
     */
    private List<PlayList.DataBean> playList ;

    /**
     * Page buttons for the event list; both share buttonFocusListener and buttonKeyListener.
     */
    private TextView lastButton ;
    private TextView nextButton ;

    private ListView eventListView ;

    private ApiManager requestManager;

    private LinearLayout scoreLayout ;

    private TextView playMatch  ;

    private TextView leftAllScore ;
    private TextView leftHalfScore ;

    private TextView rightHalfScore ;
    private TextView rightAllScore ;

    private BaseItemAdapter<RedAdnYellowCardBean.DataBean> eventAdapter ;

    /**
     * Backing list of eventAdapter; after an accepted event reply it holds only page currentPage,
     * not the whole event set.
     */
    private List<RedAdnYellowCardBean.DataBean> eventList ;

    private Timer timer = null ;
    /**
     * Written by updateWeekday and read right after that call in onItemSelected.
     */
    private String weekday ;

    /**
     * Pages are numbered 0 to pageCount - 1, and every accepted event reply resets currentPage to
     * 0.
     */
    private int pageCount = 0 ;
    private int currentPage = 0 ;

    /**
     * The id of the match showMatch last showed. An event reply for any other match is ignored.
     */
    private String shownMatchId ;

    /**
     * Static, so all instances of this fragment share it; set by DPAD_UP on a page button or by
     * selecting row 0, cleared by other keys on the buttons, other rows and the page turning
     * invisible; onFocusChange reads it to hide the frame.
     */
    public static boolean upKeyPressed = false ;

    /**
     * Maps a page index to at most four events; it is rebuilt from scratch on each accepted event
     * reply, and onClick copies one page into eventList.
     */
    private Map<Integer,List<RedAdnYellowCardBean.DataBean>> pagedEvents ;


    /**
     * Focused page buttons get white text and unfocused ones grey, and then the same frame
     * handling as the other views.
     */
    View.OnFocusChangeListener buttonFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            TextView textView = (TextView) view ;
            if (hasFocus) {
                textView.setTextColor(Color.WHITE);
                // The click listener is attached only on focus, so a button answers clicks only
                // after it has held focus once.
                textView.setOnClickListener(DirectBroadcastingFragment.this);
            } else {
                textView.setTextColor(Color.rgb(162,162,162));
            }
            DirectBroadcastingFragment.this.onFocusChange(view, hasFocus);
        }
    };



    View.OnKeyListener buttonKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                upKeyPressed = true ;
            } else {
                upKeyPressed = false ;
            }
            // Returning false leaves the key unconsumed, so DPAD navigation still moves focus
            // after the flag is recorded.
            return false;
        }
    };





    /**
     * Fills the detail pane for playList at position and either requests that match's events or
     * empties the event list; does nothing while playList is empty.
     */
    private void showMatch(int position){

        if ((playList != null)&&(playList.size() > 0)) {
            PlayList.DataBean dataBean = playList.get(position);
            shownMatchId = dataBean.getId();
            playMatch.setText(dataBean.getHomeTeam() + "\tVS\t" + dataBean.getAwayTeam());
            String halfScore = dataBean.getHalfScore();
            String allScore = dataBean.getAllScore();
            // A half score of ":" or blank is treated as no score, and the whole score row is
            // hidden.
            if ((dataBean.getHalfScore().trim().equals(":")) || (dataBean.getHalfScore().trim().equals(""))) {
                scoreLayout.setVisibility(View.GONE);
            } else {
                scoreLayout.setVisibility(View.VISIBLE);
                // Each score splits at its last colon: a half score of 2:1 puts 2 in leftHalfScore
                // and 1 in rightHalfScore.
                leftHalfScore.setText(halfScore.substring(0, halfScore.lastIndexOf(":")));
                leftAllScore.setText(allScore.substring(0, allScore.lastIndexOf(":")));
                rightHalfScore.setText(halfScore.substring(halfScore.lastIndexOf(":") + 1));
                rightAllScore.setText(allScore.substring(allScore.lastIndexOf(":") + 1));
            }


            // Statuses 0, 60 and 70 get no event request; the list is emptied instead, so the
            // previous match's goals are not left on screen.
            if ((!playList.get(position).getStatus().equals("0")) && (!playList.get(position).getStatus().equals("70")) && (!playList.get(position).getStatus().equals("60"))) {
                loadEvents(playList.get(position).getId(),playList.get(position).getStatus(),playList.get(position).getStartTime());
            } else {
                eventList.clear();
                eventAdapter.notifyDataSetChanged();
            }
        }

    }


    /**
     * Parses a yyyy-MM-dd string and stores the day name in weekday; the return value is always
     * empty, so callers read the field. If parsing fails, the calendar keeps the current time and
     * today's day name is stored.
     */
    private String updateWeekday(String dateStr) {



        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, mapped in order onto the
        // Sunday-to-Saturday names.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                weekday =  "星期日" ;
                break;
            case 2:
                weekday =  "星期一" ;
                break;
            case 3:
                weekday =  "星期二" ;
                break;
            case 4:
                weekday =  "星期三" ;
                break;
            case 5:
                weekday =  "星期四" ;
                break;
            case 6:
                weekday =  "星期五" ;
                break;
            case 7:
                weekday =  "星期六" ;
                break;
        }

        return "" ;
    }




    /**
     * Binds eventList to eventListView, one row per event, with the minute and the scorer on the
     * scoring team's side.
     */
    private void initEventAdapter() {

        eventAdapter = new BaseItemAdapter<RedAdnYellowCardBean.DataBean>(getActivity(), eventList, R.layout.item_play_item) {

            @Override
            public void bindView(CommonViewHolder holder, int position, RedAdnYellowCardBean.DataBean item) {
                if(eventList!=null){
                    RedAdnYellowCardBean.DataBean dataBean = eventList.get(position);
                    // Team "1" fills the left columns and any other value fills the right; each
                    // branch blanks the other side's player and type cells, so a row shows one
                    // side only.
                    if(dataBean.getTeam().equals("1")){
                        holder.setText(R.id.item_paly_item_time,dataBean.getTime()+"'");
                        holder.setText(R.id.item_paly_item_player_left,dataBean.getPlayer());
                        holder.setText(R.id.item_paly_item_player_right,"");
                        holder.setText(R.id.item_paly_item_goal_type_right,"");
                        // GOAL and HEAD get an empty type cell and PENALTY a penalty label;
                        // loadEvents keeps only these three event kinds.
                        if(dataBean.getEvent().equals("GOAL")||dataBean.getEvent().equals("HEAD")){
                            holder.setText(R.id.item_paly_item_goal_type_left,"");
                        }else if(dataBean.getEvent().equals("PENALTY")){ holder.setText(R.id.item_paly_item_goal_type_left,"(点球)"); }
                    }else{
                        holder.setText(R.id.item_paly_item_time,dataBean.getTime()+"'");
                        holder.setText(R.id.item_paly_item_player_right,dataBean.getPlayer());
                        holder.setText(R.id.item_paly_item_player_left,"");
                        holder.setText(R.id.item_paly_item_goal_type_left,"");
                        if(dataBean.getEvent().equals("GOAL")||dataBean.getEvent().equals("HEAD")){
                            holder.setText(R.id.item_paly_item_goal_type_right,"");
                        }else if(dataBean.getEvent().equals("PENALTY")){ holder.setText(R.id.item_paly_item_goal_type_right,"(点球)"); }
                    }
                }
            }
        };
        eventListView.setAdapter(eventAdapter);
    }


    private  void loadTodayList() {
        loadPlayList(DateUtils.formatDate(new Date()));
    }

    /**
     * Posts the date as JSON under the form key data, with type fixed to "0", no loading indicator
     * and no caching; setConvertBeanName asks for a PlayList, which onSuccess casts to.
     */
    public void loadPlayList(String dateStr) {
        RequestVo requestVo = new RequestVo();

        requestVo.setMactivity(getActivity());
        requestVo.setIsShowLoading(false);
        requestVo.setShouldCache(false);

        Map<String, String> map = new HashMap<String, String>();
        PlayListRequestBean bean = new PlayListRequestBean();
        bean.setType("0");
        bean.setDate(dateStr);

        Gson gson = new Gson();
        String json = gson.toJson(bean);
        map.put("data", json);


        requestVo.setConvertBeanName("PlayList");
        requestVo.setMap(map);
        requestVo.setRequestUrl("http://api.scores.example/app/jsbf/mlist");

        requestVo.setResponseStatusListener(new ApiManager.ResponseStatusListener() {
            //取得远程数据后通过回调函数得到相关接口到数据，即PlayList类到对象。
            @Override
            public void onSuccess(Object object) {
                PlayList bean = (PlayList) object;
                // A null reply leaves the current list in place; a non-null one replaces it whole.
                if (null != bean) {
                    playList.clear();
                    playList.addAll(bean.getData());
                    playListAdapter.notifyDataSetChanged();
                }
            }

            //取得缓存数据之后回调函数。
            @Override
            public void onCache(Object object) {
                Log.d(tag, "getCacheResult: ");
            }

            //远程服务请求失败之后调取的回调函数
            @Override
            public void onFailure(Object object) {
                Log.d(tag, "getResponseFail: ");
            }
        });

        requestManager.requestPost(requestVo);

    }


    /**
     * Posts matchId, status and startTime as JSON under data; an accepted reply rebuilds the pages
     * and shows page 0.
     */
    public void  loadEvents(String matchId,String status,String startTime){
        RequestVo requestVo = new RequestVo();

        requestVo.setMactivity(getActivity());
        requestVo.setIsShowLoading(false);
        requestVo.setShouldCache(false);

        Map<String, String> map = new HashMap<String, String>();
        StatisticRequestBean bean = new StatisticRequestBean();
        bean.setMatchId(matchId);
        bean.setStatus(status);
        bean.setStartTime(startTime);
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        map.put("data", json);

        requestVo.setConvertBeanName("RedAdnYellowCardBean");

        requestVo.setMap(map);
        requestVo.setRequestUrl("http://api.scores.example/app/jsbf/skill");
        requestVo.setResponseStatusListener(new ApiManager.ResponseStatusListener() {
            //取得远程数据后通过回调函数得到相关接口到数据，即RedAdnYellowCardBean类到对象。
            @Override
            public void onSuccess(Object object) {
                RedAdnYellowCardBean bean = (RedAdnYellowCardBean) object;
                // A reply can arrive after the user has moved on, and the id check stops a reply
                // for an earlier selection from replacing the shown match's events.
                if ((null != bean) && matchId.equals(shownMatchId)) {
                    eventList.clear();

                    for (int i = 0; i < bean.getData().size(); i++) {
                        RedAdnYellowCardBean.DataBean dataBean = bean.getData().get(i);

                        // Only GOAL, PENALTY and HEAD events are kept, the three kinds the row
                        // binder formats.
                        if (dataBean.getEvent().equals("GOAL") || dataBean.getEvent().equals("PENALTY") || dataBean.getEvent().equals("HEAD")) {
                            eventList.add(dataBean);
                        }
                    }
                    pagedEvents = new HashMap<>();
                    currentPage = 0;

                    if (eventList.size() != 0) {

                        // 进球事件按每页4条分页
                        if (eventList.size() % 4 != 0) {
                            // Ceiling division: 10 events give 10 / 4 + 1 = 3 pages, while 8
                            // events give exactly 2.
                            pageCount = eventList.size() / 4 + 1;
                        } else {
                            pageCount = eventList.size() / 4;
                        }

                        // Each page takes up to four events off the head of eventList, so 10
                        // events become pages of 4, 4 and 2 and eventList ends empty.
                        for (int i = 0; i < pageCount; i++) {
                            List<RedAdnYellowCardBean.DataBean> tmpList = new ArrayList<>();
                            for (int k = 0; k < 4; k++) {
                                if (eventList.size() > 0) {
                                    tmpList.add(eventList.get(0));
                                    eventList.remove(0);
                                }
                            }
                            pagedEvents.put(i, tmpList);
                        }
                        // eventList is refilled with page 0 only, matching currentPage = 0.
                        eventList.addAll(pagedEvents.get(0));

                        eventAdapter.notifyDataSetChanged();
                    } else {
                        eventList.clear();
                        eventAdapter.notifyDataSetChanged();
                    }

                }
            }
            //取得缓存数据之后回调函数。

            @Override
            public void onCache(Object object) {
                Log.d(tag, "getCacheResult: ");
            }
            //远程服务请求失败之后调取的回调函数
            @Override
            public void onFailure(Object object) {
                Log.d(tag, "getResponseFail: ");
            }

        });
        requestManager.requestPost(requestVo);
    }


    /**
     * BaseFragment calls this once, and the view is fully wired by initViews before it is returned
     * and cached.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView  =   inflater.inflate(R.layout.fragment_direct_broadcasting, null);
        initViews();
        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(timer!=null){
            timer.cancel();
            timer=null;
        }
    }

    /**
     * Looks up the views, creates the two backing lists, starts today's match request and then
     * attaches adapters and listeners; the lists must exist before any adapter or reply callback
     * uses them.
     */
    void initViews() {


        focusImageView  = (FocusImageView)rootView.findViewById(R.id.focusImageView);

        focusImageView.focusPadding =10;

        matchListView = (ListView)rootView.findViewById(R.id.verical_gridview);

        timeLabel  = (TextView)rootView.findViewById(R.id.lable_time);
        countLabel  = (TextView)rootView.findViewById(R.id.lable_count);

        lastButton = (TextView)rootView.findViewById(R.id.bt_last);
        nextButton = (TextView)rootView.findViewById(R.id.bt_next);

        eventListView = (ListView)rootView.findViewById(R.id.paly_list_lv);

        scoreLayout = (LinearLayout) rootView.findViewById(R.id.play_list_item_score);

        playMatch= (TextView) rootView.findViewById(R.id.play_match);

        leftAllScore = (TextView) rootView.findViewById(R.id.left_allScore);
        leftHalfScore = (TextView) rootView.findViewById(R.id.left_halfScore);

        rightHalfScore = (TextView) rootView.findViewById(R.id.right_halfScore);
        rightAllScore = (TextView) rootView.findViewById(R.id.right_allScore);

        playList = new ArrayList<>();

        eventList = new ArrayList<>();

        requestManager = ApiManager.getInstance(getActivity());

        loadTodayList();


        playListAdapter = new PlayListAdapter(getActivity(), playList);

        // 设置列表项可以被focus
        matchListView.setItemsCanFocus(true);
        matchListView.setOnItemSelectedListener(this);
        matchListView.setAdapter(playListAdapter);

        // The page buttons reach onFocusChange through buttonFocusListener, and the event list
        // reaches it directly.
        eventListView.setOnFocusChangeListener(this);
        lastButton.setOnFocusChangeListener(buttonFocusListener);
        nextButton.setOnFocusChangeListener(buttonFocusListener);

        lastButton.setOnKeyListener(buttonKeyListener);
        nextButton.setOnKeyListener(buttonKeyListener);


        // Must run after eventList is created, since the adapter is built over that list.
        initEventAdapter();



    }


    /**
     * Reloads today's matches 200 ms after the page becomes visible; the playListAdapter check
     * skips the reload until initViews has run. Turning invisible clears upKeyPressed, so the flag
     * does not carry into the next visit.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if(playListAdapter!=null){
                        loadPlayList(DateUtils.formatDate(new Date()));
                    }
                }
            }, 200);

        } else {
            upKeyPressed = false ;
        }
    }

    /**
     * A view that already holds focus gets no new focus event, so its listener is called by hand
     * to redraw the frame; otherwise focus is requested.
     */
    @Override
    public void refreshData() {
        if(contentView != null) {
            if (contentView.isFocused()) {
                View.OnFocusChangeListener listener =  contentView.getOnFocusChangeListener();
                if(listener != null) {
                    listener.onFocusChange(contentView, true);
                }
            } else {
                contentView.requestFocus();
            }
        }
    }


    /**
     * Only the page buttons get this listener, and any view other than bt_last counts as next. An
     * empty eventList, or trying to move past the first or last page, only shows a toast.
     */
    @Override
    public void onClick(View v) {
        if (eventList.size() > 0) {
            if (v.getId() == R.id.bt_last) {
                if (currentPage == 0) {
                    Toast.makeText(getActivity(), "当前已是第一页", Toast.LENGTH_SHORT).show();
                } else {
                    currentPage--;
                    if ((pagedEvents.get(currentPage) != null) && (pagedEvents.get(currentPage).size() > 0)) {
                        eventList.clear();
                        eventList.addAll(pagedEvents.get(currentPage));
                        eventAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // With pageCount 3, page 2 is the last one, and next there shows a toast instead
                // of moving.
                if (currentPage == pageCount - 1) {
                    Toast.makeText(getActivity(), "当前已是最后一页", Toast.LENGTH_SHORT).show();
                } else {
                    currentPage++;
                    if ((pagedEvents.get(currentPage) != null) && (pagedEvents.get(currentPage).size() > 0)) {
                        eventList.clear();
                        eventList.addAll(pagedEvents.get(currentPage));
                        eventAdapter.notifyDataSetChanged();
                    }
                }

            }
        } else {
            Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
        }
    }




    /**
     * Shared focus handler for the page buttons and the event list; getActivity must be a
     * MainActivity, whose scrollState field is read.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

            MainActivity mainActivity = (MainActivity)getActivity() ;
                if(hasFocus) {
                    // The frame is shown only while the activity reports an idle pager.
                    if(mainActivity.scrollState == ViewPager.SCROLL_STATE_IDLE) {
                        focusImageView.show();
                        focusImageView.setPos(v);
                    }
                    // Focus reaching eventListView is passed on to lastButton, so the event list is
                    // never left focused.
                    if (v == eventListView) {
                        lastButton.requestFocus();
                    }
                } else {
                    // The frame hides when a page button loses focus, or when the event list loses
                    // it while upKeyPressed is set.
                    if(v == lastButton || v == nextButton || upKeyPressed) {
                        focusImageView.hide();
                    }
                }

    }

    /**
     * Runs for every row the list selects, including DPAD moves: it updates the labels, adjusts
     * the scroll, sets upKeyPressed and shows the match.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


        if(playList !=null&& playList.size()>0) {
            String timeStr = playList.get(position).getStartTime();
            // startTime must contain a space; the text before it is the date passed to
            // updateWeekday and DateUtils.formatChineseDate.
            String dateStr = timeStr.substring(0, timeStr.indexOf(" "));
            updateWeekday(dateStr);
            timeLabel.setText(DateUtils.formatChineseDate(dateStr) + "\t" + weekday);

            countLabel.setText(position + 1 + "/" + playList.size());
        }


        // If the selected row is past index 3 and is the last visible row, the list scrolls down
        // by the px25 dimension over 800 ms. If it is the first visible row, is not row 0 and has
        // at least four rows after it, the list scrolls up by the same amount; row 0 scrolls to
        // the top.
        if ((matchListView.getFirstVisiblePosition() < position) && (position > 3) && (matchListView.getLastVisiblePosition() == position)) {
            matchListView.smoothScrollBy(getResources().getDimensionPixelSize(R.dimen.px25), 800);
        } else if ((matchListView.getLastVisiblePosition() > position) && (position < matchListView.getCount() - 4) && (matchListView.getFirstVisiblePosition()
                == position) && (position != 0)) {
            matchListView.smoothScrollBy(-getResources().getDimensionPixelSize(R.dimen.px25), 800);
        } else if (position == 0) {
            matchListView.smoothScrollToPosition(0);
        }

        // Row 0 sets upKeyPressed and every other row clears it, overriding what the page buttons
        // last recorded.
        if (position == 0) {
            upKeyPressed = true ;
        } else {
            upKeyPressed = false ;
        }


        showMatch(position);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


}
