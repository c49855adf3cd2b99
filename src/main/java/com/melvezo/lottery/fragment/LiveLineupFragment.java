/*
 * Shows a match lineup on a pitch layout with two lists of substitutes. createView finds the
 * views, initGrids attaches the substitute adapters and collects the pitch slots, and
 * loadMatchInfo then reads the match arguments and posts the lineup request. A successful response
 * replaces allPlayers and calls bindPlayers. bindPlayers puts type "1" players in the home or away
 * substitute lists and treats every other player as a starter. Goalkeepers ("G") go into fixed
 * children 5 and 16 of teamPlayerLayout, and the other starters fill homeSlotViews and
 * awaySlotViews in response order.
 */
package com.melvezo.lottery.fragment;

import android.os.Bundle;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvezo.lottery.R;
import com.melvezo.lottery.adapter.BaseRecyclerAdapter;
import com.melvezo.lottery.bean.RequestVo;
import com.melvezo.lottery.bean.SportsmanBean;
import com.melvezo.lottery.bean.SportsmanRequestBean;
import com.melvezo.lottery.network.ApiManager;
import com.melvezo.lottery.view.PlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveLineupFragment extends BaseFragment {
    private VerticalGridView leftGridView;
    private VerticalGridView rightGridView;
    private SubstituteAdapter homeSubstituteAdapter;
    private SubstituteAdapter awaySubstituteAdapter;
    private TextView homeNameText;
    private TextView awayNameText;
    private RelativeLayout teamPlayerLayout;
    /**
     * Assigned in loadMatchInfo just before requestLineup runs, so requestLineup has to be reached
     * through loadMatchInfo or after it.
     */
    private ApiManager dataRequester;
    //主队替补
    private List<SportsmanBean.DataBean> homeSubstitutes = new ArrayList<>();
    //客队替补
    private List<SportsmanBean.DataBean> awaySubstitutes = new ArrayList<>();
    //所有球员信息
    private List<SportsmanBean.DataBean> allPlayers = new ArrayList<>();
    //首发球员
    private List<SportsmanBean.DataBean> starters = new ArrayList<>();
    //主队不包含门将的首发球员(10名)
    List<SportsmanBean.DataBean> homeFieldPlayers = new ArrayList<>();
    //客队不包含门将的首发球员(10名)
    List<SportsmanBean.DataBean> awayFieldPlayers = new ArrayList<>();
    //主队的其他球员view，不包含门将
    List<View> homeSlotViews = new ArrayList<>();
    //客队的其他球员view，不包含门将
    List<View> awaySlotViews = new ArrayList<>();

    /**
     * getArguments() is null when the fragment was created without arguments, and then the
     * getString call throws NullPointerException. This must run after createView has looked up the
     * two name TextViews, because it writes to them.
     */
    private void loadMatchInfo() {
        Bundle bundle = getArguments();
        String matchId = bundle.getString("matchId");
        String homeTeam = bundle.getString("homeTeam");
        String awayTeam = bundle.getString("awayTeam");
        homeNameText.setText(homeTeam);
        awayNameText.setText(awayTeam);
        // Must be set before requestLineup, which calls dataRequester.requestPost.
        dataRequester = ApiManager.getInstance(getActivity());
        requestLineup(matchId);
    }

    /**
     * Splits the players into substitutes and starters, then fills the pitch. Each call empties the
     * substitute, starter and field-player lists first, so only the latest response is shown.
     */
    private void bindPlayers() {
        homeSubstitutes.clear();
        awaySubstitutes.clear();
        starters.clear();
        homeFieldPlayers.clear();
        awayFieldPlayers.clear();
        // The adapters wrap these same list objects, so after the clears a notify is enough to
        // empty the visible substitute rows.
        homeSubstituteAdapter.notifyDataSetChanged();
        awaySubstituteAdapter.notifyDataSetChanged();
        for (int i = 0; i < allPlayers.size(); i++) {
            SportsmanBean.DataBean player = allPlayers.get(i);
            // Example: type "1" with team "1" becomes a home substitute, and type "1" with team
            // "2" an away substitute. Any other combination becomes a starter, including type "1"
            // with team "3". A null type or team throws NullPointerException from equals.
            if (player.getType().equals("1") && player.getTeam().equals("1")) {
                homeSubstitutes.add(player);
                homeSubstituteAdapter.notifyDataSetChanged();
            } else if (player.getType().equals("1") && player.getTeam().equals("2")) {
                awaySubstitutes.add(player);
                awaySubstituteAdapter.notifyDataSetChanged();
            } else {
                starters.add(player);
            }
        }
        if (starters != null && starters.size() != 0) {
            for (int j = 0; j < starters.size(); j++) {
                SportsmanBean.DataBean player = starters.get(j);
                if (player.getTeam().equals("1")) { //主队
                    // Child 5 is the index that initGrids leaves out of homeSlotViews. If a
                    // response has two home goalkeepers, the second overwrites the first in the
                    // same view.
                    if (player.getTeamPos().equals("G")) { //门将位置
                        PlayerView playerView = (PlayerView) teamPlayerLayout.getChildAt(5);
                        playerView.setCircleImageViewUrl(R.mipmap.player);
                        playerView.setNameText(player.getPlayerName());
                        playerView.setNoText(player.getShirtNumber());
                    } else { //不包含门将  按顺序添加到layout
                        // Response order decides the slot: the first non-goalkeeper home starter
                        // goes into homeSlotViews[0].
                        homeFieldPlayers.add(player);
                    }
                } else if (player.getTeam().equals("2")) { //客队
                    if (player.getTeamPos().equals("G")) { //门将位置
                        // Child 16 is the away goalkeeper index that initGrids leaves out of
                        // awaySlotViews.
                        PlayerView playerView = (PlayerView) teamPlayerLayout.getChildAt(16);
                        playerView.setCircleImageViewUrl(R.mipmap.player);
                        playerView.setNameText(player.getPlayerName());
                        playerView.setNoText(player.getShirtNumber());
                    } else { //不包含门将  按顺序添加到layout
                        awayFieldPlayers.add(player);
                    }
                }
            }
        }

        // The home slots are filled only when there are at least 10 field players. With 9 or
        // fewer, the slots keep whatever they showed before. With 11, only the first 10 are shown.
        if (homeFieldPlayers != null && homeFieldPlayers.size() > 9) {
            for (int i = 0; i < 10; i++) {
                SportsmanBean.DataBean player = homeFieldPlayers.get(i);
                PlayerView playerView = (PlayerView) homeSlotViews.get(i);
                playerView.setCircleImageViewUrl(R.mipmap.player);
                playerView.setNameText(player.getPlayerName());
                playerView.setNoText(player.getShirtNumber());
            }
        }
        // Same rule for the away side: fewer than 10 leaves the away slots unchanged.
        if (awayFieldPlayers != null && awayFieldPlayers.size() > 9) {
            for (int i = 0; i < 10; i++) {
                SportsmanBean.DataBean player = awayFieldPlayers.get(i);
                PlayerView playerView = (PlayerView) awaySlotViews.get(i);
                playerView.setCircleImageViewUrl(R.mipmap.player);
                playerView.setNameText(player.getPlayerName());
                playerView.setNoText(player.getShirtNumber());
            }
        }
    }

    /**
     * The adapters are built on the field lists themselves, not copies, so bindPlayers must keep
     * mutating those same lists. The grids are not focusable, which keeps D-pad focus out of the
     * substitute lists.
     */
    private void initGrids() {
        leftGridView.setNumColumns(1);
        leftGridView.setVerticalMargin(getResources().getDimensionPixelSize(R.dimen.px5));
        homeSubstituteAdapter = new SubstituteAdapter(homeSubstitutes);
        leftGridView.setAdapter(homeSubstituteAdapter);
        leftGridView.setFocusable(false);

        rightGridView.setNumColumns(1);
        rightGridView.setVerticalMargin(getResources().getDimensionPixelSize(R.dimen.px5));
        awaySubstituteAdapter = new SubstituteAdapter(awaySubstitutes);
        rightGridView.setAdapter(awaySubstituteAdapter);
        rightGridView.setFocusable(false);
        // 跳过门将位置(5和16)
        for (int i = 0; i < 11; i++) {
            if (i != 5) {
                homeSlotViews.add(teamPlayerLayout.getChildAt(i));
            }
        }
        // Indices 11 to 21 without 16 give 10 away views, the same count the away fill loop reads.
        for (int i = 11; i < 22; i++) {
            if (i != 16) {
                awaySlotViews.add(teamPlayerLayout.getChildAt(i));
            }
        }
    }

    // 获取阵容中的数据
    public void requestLineup(String matchId) {
        // Posts a single form field "data" holding the JSON of a SportsmanRequestBean with only
        // matchId set. The request shows no loading indicator and is not cached.
        RequestVo vo = new RequestVo();
        vo.setMactivity(getActivity());
        vo.setIsShowLoading(false);
        vo.setShouldCache(false);
        Map<String, String> map = new HashMap<>();
        SportsmanRequestBean bean = new SportsmanRequestBean();
        bean.setMatchId(matchId);
        map.put("data", new Gson().toJson(bean));
        vo.setConvertBeanName("SportsmanBean");
        vo.setMap(map);
        vo.setRequestUrl("http://www.lottery.example/app/jsbf/line");
        vo.setResponseStatusListener(new ApiManager.ResponseStatusListener() {
            @Override
            public void onSuccess(Object serverRes) {
                SportsmanBean baseBean = (SportsmanBean) serverRes;
                // A null response or null data changes nothing, so the previously bound lineup
                // stays on screen.
                if (baseBean != null && baseBean.getData() != null) {
                    allPlayers.clear();
                    allPlayers.addAll(baseBean.getData());
                    if (allPlayers == null) {
                        return;
                    }
                    bindPlayers();
                }
            }

            @Override
            public void onFailure(Object serverRes) {
                // Failure is only logged, and the views keep their earlier content.
                Log.d("LiveLineupFragment", "getResponseFail: ");
            }

            @Override
            public void onCache(Object serverRes) {
                Log.d("LiveLineupFragment", "getCacheResult: ");
            }
        });
        dataRequester.requestPost(vo);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: views are found first, then initGrids creates the adapters and
        // slot lists, then loadMatchInfo starts the request whose result relies on both.
        View view = inflater.inflate(R.layout.fragment_lineup, container, false);
        leftGridView = (VerticalGridView) view.findViewById(R.id.vgv_left);
        rightGridView = (VerticalGridView) view.findViewById(R.id.vgv_right);
        homeNameText = (TextView) view.findViewById(R.id.tv_left);
        awayNameText = (TextView) view.findViewById(R.id.tv_right);
        teamPlayerLayout = (RelativeLayout) view.findViewById(R.id.rl_team_player);
        initGrids();
        loadMatchInfo();
        return view;
    }

    /**
     * Keeps a reference to the list it is given, so getItemCount and binding always read the
     * list's current contents.
     */
    private class SubstituteAdapter extends BaseRecyclerAdapter {
        private List<SportsmanBean.DataBean> players;
        private String[] positionNames = {"门将","后卫","中场","前锋"};

        public SubstituteAdapter(List<SportsmanBean.DataBean> players) {
            this.players = players;
        }

        @Override
        public int getItemCount() {
            return players.size();
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createSubstituteViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
            final SubstituteViewHolder holder = (SubstituteViewHolder) viewHolder;
            // Number and name come straight from the bean. The position code then chooses one of
            // four names: "G", "D" and "M" map to the first three. Any other value, including an
            // empty string, shows the fourth name.
            holder.numberText.setText(players.get(position).getShirtNumber());
            holder.nameText.setText(players.get(position).getPlayerName());
            //门将
            if (players.get(position).getTeamPos().equals("G")) {
                holder.positionText.setText(positionNames[0]);
            } else if (players.get(position).getTeamPos().equals("D")) {
                holder.positionText.setText(positionNames[1]);
            } else if (players.get(position).getTeamPos().equals("M")) {
                holder.positionText.setText(positionNames[2]);
            } else {
                holder.positionText.setText(positionNames[3]);
            }
        }

        public BaseViewHolder createSubstituteViewHolder(ViewGroup parent, int viewType) {
            // The item is inflated with no parent, so no size comes from a parent, and a fixed
            // px400 by px60 LayoutParams is set explicitly.
            View view = View.inflate(LiveLineupFragment.this.getContext(), R.layout.item_substitute, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(LiveLineupFragment.this.getResources().getDimensionPixelSize(R.dimen.px400), LiveLineupFragment.this.getResources().getDimensionPixelSize(R.dimen.px60)));
            return new SubstituteViewHolder(view);
        }

        class SubstituteViewHolder extends BaseViewHolder {
            TextView numberText;
            TextView nameText;
            TextView positionText;

            public SubstituteViewHolder(View itemView) {
                super(itemView);
                numberText = (TextView) itemView.findViewById(R.id.tv_num);
                nameText = (TextView) itemView.findViewById(R.id.tv_name);
                positionText = (TextView) itemView.findViewById(R.id.tv_job);
            }
        }
    }
}
