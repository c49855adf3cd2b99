/*
 * Fills a ListView with football matches and lets the user open or follow each one. getView reuses
 * a PlayListHolder kept in the row's tag. bind fills in teams, logos, time, handicap, card counts
 * and scores, and calls updateStatus and toggleAttention to set the state badge and the follow
 * button. Follow state lives in the CacheManager instance: each followed match id maps to "Y", and
 * the "attenationList" entry holds the followed beans. Following also posts the match id and start
 * time through ApiManager, while unfollowing only updates the cache.
 */
package com.melvezo.lottery.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.melvezo.lottery.R;
import com.melvezo.lottery.activity.LiveDetailActivity;
import com.melvezo.lottery.activity.MyAccountActivity;
import com.melvezo.lottery.bean.CollectBean;
import com.melvezo.lottery.bean.CollectRequestBean;
import com.melvezo.lottery.bean.PlayList;
import com.melvezo.lottery.bean.RequestVo;
import com.melvezo.lottery.network.ApiManager;
import com.melvezo.lottery.util.CacheManager;
import com.melvezo.lottery.util.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayListAdapter extends BaseAdapter
{
	/**
	 * updateStatus reads indexes 0, 2 and 3, for status codes "0", "100" and "70".
	 */
	final String[] statusTexts = {"未开赛", "上70’", "已结束", "已取消"};
	/**
	 * Index 0 is shown for a match that is not followed, and index 1 for a followed one.
	 */
	final String[] attentionTexts = {"关注", "取消\n关注"};
	List<PlayList.DataBean> beans = new ArrayList<>();
	private Context context;
	private CacheManager cache;
	/**
	 * One flag shared by all rows. Every toggleAttention call overwrites it, so it holds only the
	 * state of the row handled last.
	 */
	private boolean attentionOn = false;

	public PlayListAdapter(Context context, List<PlayList.DataBean> beans)
	{
		super();
		this.context = context;
		this.beans = beans;
		cache = CacheManager.getInstance(context);
	}

	/**
	 * 更新比赛状态
	 */
	public void updateStatus(int position, View view){
		TextView minuteText = (TextView) view.findViewById(R.id.gameState);
		TextView statusText = (TextView) view.findViewById(R.id.gameState2);
		// The badge background goes on the minute text's parent. The gameState view must therefore
		// sit directly inside a RelativeLayout, or this cast throws.
		RelativeLayout gameStateLayout = (RelativeLayout) minuteText.getParent();
		PlayList.DataBean bean = beans.get(position);
		// Statuses "0", "100" and "70" show a label on the plain background. "6" and "7" show 上 or
		// 下 with the minutesSince value on the yellow background. Any other code clears both texts
		// and keeps the yellow background. A null status throws at equals.
		if (bean.getStatus().equals("0")){
			minuteText.setText("");
			statusText.setText(statusTexts[0]);
			gameStateLayout.setBackgroundResource(R.mipmap.icon_bg_attention_nocolor);
		}else if(bean.getStatus().equals("100")){
			minuteText.setText("");
			statusText.setText(statusTexts[2]);
			gameStateLayout.setBackgroundResource(R.mipmap.icon_bg_attention_nocolor);
		}else if(bean.getStatus().equals("70")){
			minuteText.setText("");
			statusText.setText(statusTexts[3]);
			gameStateLayout.setBackgroundResource(R.mipmap.icon_bg_attention_nocolor);
		}else if(bean.getStatus().equals("6")){
			statusText.setText("");
			minuteText.setText("上"+DateUtils.minutesSince(bean.getStartTime())+"'");
			gameStateLayout.setBackgroundResource(R.mipmap.icon_bg_attention_yellow);
		}else if(bean.getStatus().equals("7")){
			statusText.setText("");
			minuteText.setText("下"+DateUtils.minutesSince(bean.getStartTime())+"'");
			gameStateLayout.setBackgroundResource(R.mipmap.icon_bg_attention_yellow);
		}else{
			statusText.setText("");
			minuteText.setText("");
			gameStateLayout.setBackgroundResource(R.mipmap.icon_bg_attention_yellow);
		}
	}

	/**
	 * 更新关注按钮状态
	 */
	public void toggleAttention(int position, View view, boolean switchState){
		// view is either the whole row (from bind) or the clicked button itself (from onClick).
		// findViewById also matches the view it is called on, so both cases return the button.
		Button btn = (Button) view.findViewById(R.id.layout_attention);
		PlayList.DataBean bean = beans.get(position);
		// The cached flag is read first and sets the button text. Called with switchState false,
		// this method therefore only refreshes the row from the cache.
		String status = cache.get(bean.getId());
		if (null != status && status.equals("Y")) {
			attentionOn = true;
			btn.setText(attentionTexts[1]);
		} else {
			attentionOn = false;
			btn.setText(attentionTexts[0]);
		}
		// With switchState true, the flag read above flips, and both the per-id entry and the
		// followed list are rewritten to match.
		if(switchState){
			attentionOn = !attentionOn;
			if (attentionOn) {
				cache.put(bean.getId(), "Y");
				List<PlayList.DataBean> list = cache.get("attenationList");
				// A null list means nothing has been followed yet, so a new list is started before
				// the bean is appended.
				if (null == list)
					list = new ArrayList<>();
				list.add(bean);
				cache.put("attenationList", (Serializable) list);
				btn.setText(attentionTexts[1]);
				// The request is sent after the cache is updated, so the button already shows the
				// followed state. The success toast comes later, from the callback.
				addAttention(bean.getId(), bean.getStartTime());
			}else {
				cache.remove(bean.getId());
				List<PlayList.DataBean> list = cache.get("attenationList");
				if (null != list) {
					// After a removal, i-- steps back so the element that slid into slot i is
					// checked too. Every entry with this id is removed: ids [a, b, b] with b
					// removed leave [a].
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).getId().equals(bean.getId())) {
							list.remove(i--);
						}
					}
				}
				cache.put("attenationList", (Serializable) list);
				btn.setText(attentionTexts[0]);
				Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 添加关注
	 */
	public void addAttention(String id, String startTime){
		// Builds a POST whose one form field, "data", holds the Gson JSON of a CollectRequestBean
		// with a single entry for this id and start time.
		RequestVo vo = new RequestVo();
		// context is cast to Activity here, so an adapter built with any other kind of context
		// throws ClassCastException the moment a match is followed.
		vo.setMactivity((Activity) context);
		vo.setIsShowLoading(false);
		vo.setShouldCache(false);
		Map<String, String> map = new HashMap<>();
		CollectRequestBean bean = new CollectRequestBean();
		List<CollectRequestBean.DataBean> list = new ArrayList<>();
		list.add(new CollectRequestBean.DataBean(id, startTime));
		bean.setData(list);
		Gson gson = new Gson();
		String json = gson.toJson(bean);
		map.put("data", json);
		// Asks for the response to be converted to a CollectBean, which is the type onSuccess
		// casts obj to.
		vo.setConvertBeanName("CollectBean");
		vo.setMap(map);
		vo.setRequestUrl("http://www.scores.example//app/jsbf/collect");
		vo.setResponseStatusListener(new ApiManager.ResponseStatusListener()
		{
			@Override
			public void onSuccess(Object obj)
			{
				CollectBean bean = (CollectBean) obj;
				// The toast appears only for status "200". In that case the log line reads the
				// name from the first entry of the returned data.
				if (null != bean && bean.getStatus().equals("200")){
					Log.d("app_collect", "getResponseSuccess: 添加关注成功"+bean.getData().get(0).getTName());
					Toast.makeText(context, "添加关注成功", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Object obj)
			{
				Log.d("app_collect", "getResponseFail: ");
			}

			@Override
			public void onCache(Object obj)
			{
				Log.d("app_collect", "getCacheResult: ");
			}
		});

		ApiManager.getInstance(context).requestPost(vo);
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int i) {
		return beans.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		PlayListHolder holder;
		// A new row inflates the layout and builds the holder once. A recycled row takes its
		// holder back from the tag.
		if (convertView==null){
			convertView= View.inflate(context, R.layout.play_list_item,null);
			holder=new PlayListHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder=(PlayListHolder)convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}

	public class PlayListHolder
	{
		public RelativeLayout scoreLayout;
		public Button attentionButton;
		public RelativeLayout gameStateLayout;
		private LinearLayout scoreContainer;
		private TextView labelText;
		public Button viewButton;
		TextView nameText;
		ImageView icon1, icon2;
		TextView team1Text, team2Text, timeText, stateText;
		TextView team1Red, team1Yellow, team2Red, team2Yellow;
		private TextView handicapText;
		private TextView leftHalfScore;
		private TextView leftAllScore;
		private TextView rightHalfScore;
		private TextView rightAllScore;
		RelativeLayout rootView;
		View itemView;
		public View[] buttons;

		public PlayListHolder(View v)
		{
			itemView = v;
			rootView = (RelativeLayout) itemView.findViewById(R.id.id_rootview);
			// The root gets AbsListView params, the type a ListView row uses, with a fixed pixel
			// size read from dimension resources.
			rootView.setLayoutParams(new AbsListView.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.px1120)
					, context.getResources().getDimensionPixelOffset(R.dimen.px150)));

			attentionButton = (Button) v.findViewById(R.id.layout_attention);
			scoreLayout = (RelativeLayout) v.findViewById(R.id.paly_list_score_layout);
			viewButton = (Button) v.findViewById(R.id.layout_view);
			gameStateLayout = (RelativeLayout) v.findViewById(R.id.layout_gameState);
			scoreContainer = (LinearLayout) v.findViewById(R.id.play_list_item_score);
			buttons = new View[]{viewButton, attentionButton};
			nameText = (TextView) v.findViewById(R.id.gameName);
			team1Text = (TextView) v.findViewById(R.id.team1);
			team2Text = (TextView) v.findViewById(R.id.team2);
			timeText = (TextView) v.findViewById(R.id.time);
			stateText = (TextView) v.findViewById(R.id.gameState);
			icon1 = (ImageView) v.findViewById(R.id.icon1);
			icon2 = (ImageView) v.findViewById(R.id.icon2);

			team1Red = (TextView) v.findViewById(R.id.team1_red);
			team1Yellow = (TextView) v.findViewById(R.id.team1_yellow);
			team2Red = (TextView) v.findViewById(R.id.team2_red);
			team2Yellow = (TextView) v.findViewById(R.id.team2_yellow);
			labelText = (TextView) v.findViewById(R.id.lable);

			leftHalfScore = (TextView) itemView.findViewById(R.id.left_halfScore);
			leftAllScore = (TextView) itemView.findViewById(R.id.left_allScore);
			rightHalfScore = (TextView) itemView.findViewById(R.id.right_halfScore);
			rightAllScore = (TextView) itemView.findViewById(R.id.right_allScore);
			handicapText = (TextView) itemView.findViewById(R.id.lable_2);
		}


		public void bind(final int position) {
			final PlayList.DataBean bean = beans.get(position);
			// Button text and badge are refreshed from the cache and the status first, so a
			// recycled row never keeps the previous match's state.
			toggleAttention(position, itemView, false);
			updateStatus(position, itemView);
			nameText.setText(bean.getTName());
			team1Text.setText(bean.getHomeTeam());
			team2Text.setText(bean.getAwayTeam());
			Glide.with(context).load(bean.getHLogo()).into(icon1);
			Glide.with(context).load(bean.getALogo()).into(icon2);
			// Drops the first 11 characters of startTime and shows the rest. A value shorter than
			// 11 characters throws.
			timeText.setText(bean.getStartTime().substring(11));
			handicapText.setText(bean.getHandicap());

			//红黄牌
			if ((bean.getHRed().equals("0")&&bean.getHYellow().equals("0")&&bean.getARed().equals("0")&&bean.getAYellow().equals("0"))
					|| ((bean.getHRed().equals("")&&bean.getHYellow().equals("")&&bean.getARed().equals("")&&bean.getAYellow().equals("")))){
				scoreLayout.setVisibility(View.GONE);
			}else{
				scoreLayout.setVisibility(View.VISIBLE);
				team1Red.setText(bean.getHRed());
				team1Yellow.setText(bean.getHYellow());
				team2Red.setText(bean.getARed());
				team2Yellow.setText(bean.getAYellow());
			}
			// Before kick-off the score is hidden and the label is shown in its place.
			if(bean.getStatus().equals("0")){
				scoreContainer.setVisibility(View.GONE);
				labelText.setVisibility(View.VISIBLE);
			}else{
				// When halfScore is ":" or blank, there is no score to show, so the label shows
				// as before kick-off.
				if (!bean.getHalfScore().trim().equals(":")&&!bean.getHalfScore().trim().equals("")){
					scoreContainer.setVisibility(View.VISIBLE);
					labelText.setVisibility(View.GONE);
					String halfScore = bean.getHalfScore();
					String allScore = bean.getAllScore();
					// Both scores are split at their last colon, so "3:1" gives 3 for home and 1
					// for away. allScore is split the same way, so it also needs a colon whenever
					// halfScore has content.
					leftHalfScore.setText(halfScore.substring(0, halfScore.lastIndexOf(":")));
					leftAllScore.setText(allScore.substring(0, allScore.lastIndexOf(":")));
					rightHalfScore.setText(halfScore.substring(halfScore.lastIndexOf(":")+1));
					rightAllScore.setText(allScore.substring(allScore.lastIndexOf(":")+1));
				}else{
					scoreContainer.setVisibility(View.GONE);
					labelText.setVisibility(View.VISIBLE);
				}
			}


			/**
			 * 查看和关注事件
			 */
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The two buttons are told apart by identity. Any view other than viewButton
					// is handled as the follow button.
					if (view == viewButton) {
						Intent intent = new Intent(context, LiveDetailActivity.class);
						// position is the one captured at this bind. Every bind sets a new
						// listener, so clicks on a recycled row go to its current match.
						intent.putExtra("matchId", beans.get(position).getId());
						intent.putExtra("homeTeam", beans.get(position).getHomeTeam());
						intent.putExtra("awayTeam", beans.get(position).getAwayTeam());
						intent.putExtra("status", beans.get(position).getStatus());
						intent.putExtra("startTime", beans.get(position).getStartTime());
						context.startActivity(intent);
					} else {
						// A null "islogin" cache entry is taken to mean no login, so the account
						// screen opens instead of toggling the follow state.
						Object islogin = CacheManager.getInstance(context).get("islogin");
						if (islogin == null) {
							// 需要登录
							Intent intent = new Intent(context, MyAccountActivity.class);
							context.startActivity(intent);
						} else {
							toggleAttention(position, view, true);
						}
					}
				}
			};

			viewButton.setOnClickListener(listener);
			// The same listener serves both buttons, and it is set again on every bind.
			attentionButton.setOnClickListener(listener);
		}
	}
}
