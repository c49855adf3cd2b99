/*
 * Shows one match's statistics, using the match id, team names, status and start time read from
 * the fragment arguments. After the team labels are set, two POST requests run in a fixed chain:
 * the card request fills cardList, and only its success starts the statistics request that fills
 * statisticList. When statistics arrive, the percent bar takes its values from the row whose event
 * is "1", and a MatchStatAdapter built from both lists is put on the grid. Failures and cache
 * callbacks only write a debug log.
 */
package com.melvezo.lottery.fragment;

import android.os.Bundle;
import androidx.leanback.widget.VerticalGridView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvezo.lottery.R;
import com.melvezo.lottery.adapter.MatchStatAdapter;
import com.melvezo.lottery.bean.RedAdnYellowCardBean;
import com.melvezo.lottery.bean.RequestVo;
import com.melvezo.lottery.bean.StatisticBean;
import com.melvezo.lottery.bean.StatisticRequestBean;
import com.melvezo.lottery.network.ApiManager;
import com.melvezo.lottery.view.PercentView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticFragment extends BaseFragment {


    private PercentView percentView;
    private VerticalGridView gridView;
    private MatchStatAdapter adapter;
    private TextView homeTextView;
    private TextView awayTextView;
    /**
     * One row per statistic event from the second response, cleared and refilled on each success.
     * The list object itself is never replaced, so every adapter is handed this same instance.
     */
    private List<StatisticBean.DataBean> statisticList = new ArrayList<>();
    /**
     * Filled by loadRedCards before loadStatistics is started, so the card rows in it belong to
     * the same match when the adapter is built.
     */
    private List<RedAdnYellowCardBean.DataBean> cardList = new ArrayList<>();

    @Override
    public View createView( LayoutInflater layoutInflater,  ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_statistic,viewGroup,false);
        percentView = (PercentView)view.findViewById(R.id.percentView);
        gridView = (VerticalGridView)view.findViewById(R.id.verical_gridview);
        gridView.setGravity(Gravity.CENTER_HORIZONTAL);
        gridView.setVerticalMargin(getResources().getDimensionPixelSize(R.dimen.px26));
        homeTextView = (TextView)view.findViewById(R.id.team1);
        awayTextView = (TextView)view.findViewById(R.id.team2);
        // Must come after the views are looked up, because it writes the team names into
        // homeTextView and awayTextView and then starts the request chain.
        loadArguments();
        return view;
    }

    /**
     * Builds a POST with no loading indicator and no caching, whose only form field "data" holds
     * the Gson JSON of matchId, status and startTime. The response is converted by the simple name
     * of RedAdnYellowCardBean.
     */
    private void loadRedCards(final String matchId, final String status, final String startTime){

        RequestVo requestVo = new RequestVo();
        requestVo.setMactivity(getActivity());
        requestVo.setIsShowLoading(false);
        requestVo.setShouldCache(false);
        Map<String, String> mapJson = new HashMap<>();
        StatisticRequestBean requestBean = new StatisticRequestBean();
        requestBean.setMatchId(matchId);
        requestBean.setStatus(status);
        requestBean.setStartTime(startTime);
        String json = new Gson().toJson(requestBean);
        mapJson.put("data",json);
        requestVo.setConvertBeanName(RedAdnYellowCardBean.class.getSimpleName());
        requestVo.setMap(mapJson);
        requestVo.setRequestUrl("http://sports.example/app/jsbf/skill");
        requestVo.setResponseStatusListener(new ApiManager.ResponseStatusListener() {
            @Override
            public void onSuccess(Object object) {

                RedAdnYellowCardBean redAdnYellowCardBean = (RedAdnYellowCardBean) object;
                // A null result ends the chain here, so statistics are never requested and the
                // grid stays empty.
                if(redAdnYellowCardBean!=null)
                {
                    cardList.clear();
                    // The statistics request is started only from this point, which keeps the
                    // cards loaded before any adapter reads them.
                    cardList.addAll(redAdnYellowCardBean.getData());
                    //开始加载统计
                    loadStatistics(matchId,status,startTime);
                }
            }

            @Override
            public void onFailure(Object object) {
                Log.d("stat_debug","getResponseFail: ");
            }

            @Override
            public void onCache(Object object) {
                Log.d("stat_debug","getCacheResult: ");
            }
        });
        ApiManager.getInstance(getActivity()).requestPost(requestVo);
    }

    /**
     * Sends the same "data" body as loadRedCards to a different URL, and asks for conversion to
     * StatisticBean instead.
     */
    private void loadStatistics(final String matchId, final String status, final String startTime){
        RequestVo requestVo = new RequestVo();
        requestVo.setMactivity(getActivity());
        requestVo.setIsShowLoading(false);
        requestVo.setShouldCache(false);
        Map<String, String> mapJson = new HashMap<>();
        StatisticRequestBean requestBean = new StatisticRequestBean();
        requestBean.setMatchId(matchId);
        requestBean.setStatus(status);
        requestBean.setStartTime(startTime);

        String json = new Gson().toJson(requestBean);
        mapJson.put("data",json);
        requestVo.setConvertBeanName(StatisticBean.class.getSimpleName());
        requestVo.setMap(mapJson);
        requestVo.setRequestUrl("http://sports.example/app/jsbf/technic");
        requestVo.setResponseStatusListener(new ApiManager.ResponseStatusListener() {
            @Override
            public void onSuccess(Object object) {

                StatisticBean statisticBean = (StatisticBean) object;
                if(statisticBean!=null)
                {
                    statisticList.clear();
                    statisticList.addAll(statisticBean.getData());
                    // Empty statistics leave the percent view and the grid as they were, and no
                    // new adapter is created.
                    if(statisticList!=null && statisticList.size()>0)
                    {
                        //刷新进度条
                        updatePercentView();
                        setupAdapter();
                    }
                    // Covers the case where no new adapter was made above but one is left from an
                    // earlier load: it is told to redraw the refilled lists.
                    if(cardList!=null&&cardList.size()>0&&adapter!=null)
                    {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Object object) {
                Log.d("stat_debug","getResponseFail: ");
            }

            @Override
            public void onCache(Object object) {
                Log.d("stat_debug","getCacheResult: ");
            }
        });
        ApiManager.getInstance(getActivity()).requestPost(requestVo);
    }

    /**
     * Creates a new adapter on every call and replaces the one on the grid, rather than updating
     * the old one.
     */
    private void setupAdapter() {
        adapter = new MatchStatAdapter(statisticList,cardList);
        gridView.setAdapter(adapter);
    }

    /**
     * Expects arguments to be set. A missing key gives a null string, which is passed unchanged
     * into the requests or the labels.
     */
    private void loadArguments() {
        String matchId = getArguments().getString("matchId");
        String homeTeam = getArguments().getString("homeTeam");
        String awayTeam = getArguments().getString("awayTeam");
        String status = getArguments().getString("status");
        String startTime = getArguments().getString("startTime");
        homeTextView.setText(homeTeam);
        awayTextView.setText(awayTeam);
        loadRedCards(matchId,status,startTime);
    }

    /**
     * Scans every row, and each row with event "1" overwrites both sides, so the last matching row
     * wins. With no match the view keeps its old values. A home or away value that
     * Float.parseFloat cannot read throws NumberFormatException.
     */
    private void updatePercentView(){
        for (int i=0;i<statisticList.size();i++){
            StatisticBean.DataBean bean = statisticList.get(i);
            if(bean.getEvent().equals("1")){
                percentView.setLeftPercent(Float.parseFloat(bean.getHome()));
                percentView.setRightPercent(Float.parseFloat(bean.getAway()));
            }
        }
    }


}
