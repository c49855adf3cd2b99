/*
 * Shows lottery results and a recent-draws trend chart for one of five lottery types, chosen by
 * the launching intent's "type" extra. onCreate builds the views and per-type labels, and onResume
 * requests the trend chart while the issue list is still empty. The chart response fills the issue
 * list and builds either the two-zone ball grids or the per-digit columns. Both paths end in
 * loadIssue, which serves an issue from issueCache or the network and renders it through
 * showIssueData and showIssue. onKeyDown and the selection callbacks move D-pad focus between the
 * issue list and the chart columns, tracked in rightColumnIndex and lastSelPosition.
 */
package com.melvezo.lottery.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvezo.lottery.R;
import com.melvezo.lottery.adapter.AwardAdapter;
import com.melvezo.lottery.adapter.NumberAdapter;
import com.melvezo.lottery.adapter.NumberGridAdapter;
import com.melvezo.lottery.adapter.QihaoLeftAdapter;
import com.melvezo.lottery.bean.ConfigKaiJiangVo;
import com.melvezo.lottery.bean.ConfigKaiJiangVo.DataBean;
import com.melvezo.lottery.bean.LotteryConstant;
import com.melvezo.lottery.bean.PaiLieSanBean;
import com.melvezo.lottery.bean.RequestVo;
import com.melvezo.lottery.bean.ZouShiTuBean;
import com.melvezo.lottery.network.ApiManager;
import com.melvezo.lottery.util.BitmapUtils;
import com.melvezo.lottery.util.Logger;
import com.melvezo.lottery.util.ViewAnimationUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Display layout of number, trend chart
 * 
 * 
 */
public class OtherLotteryActivity extends BaseActivity implements View.OnFocusChangeListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
	private ProgressBar progressBar;
	private HorizontalScrollView horizontalScroll;
	private RelativeLayout rootView;
	private TextView titleView;
	/**
	 * Read once in onCreate and compared against the LotteryConstant type values to pick the
	 * layout, the request parameters, the bean to parse and the key handling.
	 */
	private int lotteryType;
	private ImageView focusImage;
	private TextView issueTitleView, timerView;
	private TextView bonusPoolView;
	private LinearLayout winNumberContainer;
	private ListView leftListView;
	private List<DataBean.ConfigBean> configList;
	private AwardAdapter configAdapter;
	private ListView issueListView;
	private ListView frontListView, backListView;
	private LinearLayout frontNumberContainer, backNumberContainer;
	private LinearLayout leftColumn, rightColumn;
	private ImageView titleImage;
	/**
	 * Number counts of the front and back zones for the two-zone lotteries. onCreate sets them,
	 * and showTrendChart sets them again before buildBallGrids reads them.
	 */
	private int frontRange, backRange, frontSelectCount, backSelectCount;

	private List<ZouShiTuBean.DatasBean.ChartlistBean> trendList;
	private List<PaiLieSanBean.DatasBean.ChartlistBean> chartList;

	/**
	 * Backing lists handed to the two NumberAdapter instances in buildBallGrids, each filled with
	 * the first displayCount values of its zone.
	 */
	private List<String> redBallList, blueBallList;
	private QihaoLeftAdapter issueAdapter;
	private NumberAdapter redBallAdapter, blueBallAdapter;
	List<String> redBallValues, blueBallValues;

	private HashMap<Integer, List<String>> columnMap;
	/**
	 * Number of issues shown in the issue list and in every chart column; it matches the
	 * "issueCount" of 13 sent by requestTrendChart. showTrendChart, buildNumberColumns and
	 * buildBallGrids index rows 0 to 12, so a response with fewer rows throws
	 * IndexOutOfBoundsException.
	 */
	private int displayCount = 13;
	/**
	 * True until the delayed task posted by scheduleFocus first runs, so the issue list takes
	 * focus automatically only once.
	 */
	private boolean autoFocus = true;

	private List<DataBean> lotteryDataList;
	/**
	 * issueList holds the issue numbers shown in issueListView, and its emptiness also decides in
	 * onResume whether the chart is requested. issueNos collects every issue number of the chart
	 * response.
	 */
	private List<String> issueList, tempList, issueNos;
	private int px52Size;
	/**
	 * Child index into horizontalContainer of the digit column meant to hold focus.
	 * buildNumberColumns sets it to 1, Right and Left presses move it, and returning focus to the
	 * issue list resets it to 1.
	 */
	private int rightColumnIndex;
	private TextView qianquTextView;
	private List<String> positionLabels;
	/**
	 * Last issue-list position reported by onItemSelected. onKeyDown consumes Up while it is 0 and
	 * restores this selection when Left sends focus back to the list.
	 */
	private int lastSelPosition;
	private int currentPosition;

	/**
	 * Issue responses keyed by the issue number parsed as an Integer, so selecting an issue again
	 * renders it without a new request.
	 */
	private HashMap<Integer, ConfigKaiJiangVo> issueCache;
	/**
	 * Created on the main thread with the activity, so tasks posted from onKeyDown run on the UI
	 * thread after the current key event is finished.
	 */
	private Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_lottery);
		rootView = (RelativeLayout) findViewById(R.id.id_root_view);
		// The decoded bitmap is owned by rootView's background; onDestroy takes it back from there
		// and recycles it.
		BitmapDrawable drawable = new BitmapDrawable(getResources(), BitmapUtils.decodeResource(this,
				R.mipmap.main_bg));
		rootView.setBackground(drawable);
		issueTitleView = (TextView) findViewById(R.id.id_number_title);
		progressBar = (ProgressBar) findViewById(R.id.id_progress);
		bonusPoolView = (TextView) findViewById(R.id.id_number_money);
		titleView = (TextView) findViewById(R.id.id_main_title);
		timerView = (TextView) findViewById(R.id.id_timer);
		qianquTextView = (TextView) findViewById(R.id.id_tv_qianqu_text);
		winNumberContainer = (LinearLayout) findViewById(R.id.id_number_item_container);
		horizontalContainer = (LinearLayout) findViewById(R.id.id_horizonal_lin);
		leftListView = (ListView) findViewById(R.id.id_left_listview);
		titleImage = (ImageView) findViewById(R.id.id_title_image);
		configList = new ArrayList<>();
		issueList = new ArrayList<>();
		tempList = new ArrayList<>();
		issueNos = new ArrayList<>();
		redBallList = new ArrayList<>();
		blueBallList = new ArrayList<>();
		trendList = new ArrayList<>();
		issueListView = (ListView) findViewById(R.id.id_qihao_container);
		frontNumberContainer = (LinearLayout) findViewById(R.id.id_qianqi_number_container);
		backNumberContainer = (LinearLayout) findViewById(R.id.id_houqi_number_container);
		leftColumn = (LinearLayout) findViewById(R.id.id_left);
		rightColumn = (LinearLayout) findViewById(R.id.id_right);
		frontListView = (ListView) findViewById(R.id.id_qianchang);
		backListView = (ListView) findViewById(R.id.id_houchang);
		frontListView.setItemsCanFocus(false);
		backListView.setItemsCanFocus(false);
		focusImage = (ImageView) findViewById(R.id.iv_focus);
		issueCache = new HashMap<>();
		lotteryDataList = new ArrayList<>();
		// getExtras() must not be null, so the launching intent has to carry extras; getInt
		// returns 0 when "type" is absent, which matches no branch below unless a constant equals
		// 0.
		lotteryType = getIntent().getExtras().getInt("type");
		px52Size = (int) getResources().getDimension(R.dimen.px52);
		horizontalScroll = (HorizontalScrollView) findViewById(R.id.id_otherlottery_hs);
		// The two-zone lotteries keep the left and right columns visible and register this
		// activity as their focus listener so the focus frame can follow them; the digit lotteries
		// hide those columns and the front-zone caption.
		if (lotteryType == LotteryConstant.TYPE_PAIWU) {
			// Rank five
			titleView.setText("排列五");
			qianquTextView.setVisibility(View.GONE);
			rightColumn.setVisibility(View.GONE);
			leftColumn.setVisibility(View.GONE);
		} else if (lotteryType == LotteryConstant.TYPE_QIXINGCAI) {
			// Seven stars
			titleView.setText("七星彩");
			qianquTextView.setVisibility(View.GONE);
			leftColumn.setVisibility(View.GONE);
			rightColumn.setVisibility(View.GONE);
		} else if (lotteryType == LotteryConstant.TYPE_SHUANGSEQIU) {
			// Double color ball
			titleView.setText("双色球");
			leftColumn.setOnFocusChangeListener(this);
			rightColumn.setOnFocusChangeListener(this);
			titleImage.setImageResource(R.mipmap.kaijing_shuangseqiu);
			// These double color ball ranges hold only until showTrendChart runs, which changes
			// backRange to 16 before the grids are built.
			frontRange = 33;
			backRange = 12;
		} else if (lotteryType == LotteryConstant.TYPE_DALETOU) {
			// Loto
			titleView.setText("大乐透");
			frontRange = 35;
			backRange = 12;
			frontSelectCount = 5;
			backSelectCount = 2;
			leftColumn.setOnFocusChangeListener(this);
			rightColumn.setOnFocusChangeListener(this);
			titleImage.setImageResource(R.mipmap.daletou);
		} else if (lotteryType == LotteryConstant.TYPE_PAISAN) {
			// Rank three
			titleView.setText("排列三");
			leftColumn.setVisibility(View.GONE);
			rightColumn.setVisibility(View.GONE);
			qianquTextView.setVisibility(View.GONE);
			titleImage.setImageResource(R.mipmap.kaijiang_pailie);
		}
		// Both adapters hold the list instances created above; showIssue and showTrendChart change
		// those lists in place and then notify, so the fields must not be reassigned.
		configAdapter = new AwardAdapter(this, configList);
		leftListView.setAdapter(configAdapter);

		issueAdapter = new QihaoLeftAdapter(this, issueList);
		issueListView.setAdapter(issueAdapter);
		// Moving the selection, with the D-pad or from scheduleFocus, is what loads and shows an
		// issue; onItemClick does nothing.
		issueListView.setOnItemSelectedListener(this);
		issueListView.setItemsCanFocus(true);
		issueListView.setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (rootView != null) {
			if (rootView.getBackground() != null) {
				// The cast assumes the background is still the BitmapDrawable set in onCreate. It
				// is detached before recycling so the view never draws a recycled bitmap.
				Bitmap bitmap = ((BitmapDrawable) rootView.getBackground()).getBitmap();
				rootView.setBackground(null);
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
		}
		System.gc();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		Logger.log("hasFocus:" + hasFocus + "v:" + v);
		if (hasFocus) {
			focusImage.setVisibility(View.VISIBLE);
			ViewAnimationUtils.moveToView(focusImage, v, 1, 200, 30);
		} else {
			focusImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Show lottery number
	 * 
	 * @param index
	 */
	private void showIssue(int index) {
		DataBean dataBean = lotteryDataList.get(index);
		issueTitleView.setText(dataBean.getIssueNo() + "期开奖");
		bonusPoolView.setText("本期奖池：" + dataBean.getBonuspoolAmount() + "元");
		List<DataBean.ConfigBean> configList = dataBean.getConfig();
		this.configList.clear();
		this.configList.addAll(configList);
		configAdapter.notifyDataSetChanged();
		winNumberContainer.removeAllViews();
		// One ball view is created per comma-separated element of the winning number, so the ball
		// count follows the server string.
		String[] numberArray = dataBean.getWinNumber().split(",");
		for (int i = 0, count = numberArray.length; i < count; i++) {
			TextView numberText = new TextView(this);
			numberText.setTextColor(Color.WHITE);
			numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px20));
			numberText.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources()
					.getDimensionPixelSize(R.dimen.px45), getResources().getDimensionPixelSize(
					R.dimen.px45));
			params.leftMargin = getResources().getDimensionPixelSize(R.dimen.px5);
			numberText.setLayoutParams(params);
			numberText.setBackgroundResource(R.drawable.redball_bg_selector);
			// Balls from index 6 for the double color ball, or from index 5 for the other types,
			// get the blue background. For example, seven numbers for the double color ball give
			// six red and one blue, and seven digits for Seven Stars give five red and two blue.
			if (i >= (lotteryType == LotteryConstant.TYPE_SHUANGSEQIU ? 6 : 5)) {
				numberText.setBackgroundResource(R.drawable.blueball_bg_selector);
			}
			numberText.setText(numberArray[i]);
			winNumberContainer.addView(numberText);
		}

		// The draw time is parsed as "yyyy-MM-dd HH:mm" in the Asia/Shanghai zone. Text in any
		// other pattern leaves serverDataDate null, and the comparisons below then throw a
		// NullPointerException.
		String date = dataBean.getOpenDate();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		Date serverDataDate = null;
		try {
			serverDataDate = dateFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date now = new Date();
		dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		// Formatting now in Asia/Shanghai and parsing it back in the default zone gives a Date
		// whose local getters return the Shanghai wall-clock time, cut to whole minutes.
		String nowText = dateFormat.format(now);

		Logger.log("openDate " + date + " nowText " + nowText);
		SimpleDateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date currentDate = null;
		try {
			currentDate = localFormat.parse(nowText);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Months from the draw to now, from year and month fields. Example: draw month 11, current
		// month 0 of the next year gives 1 * 12 + (0 - 11) = 1, so the issue is shown as drawn.
		int monthDiff = (currentDate.getYear() - serverDataDate.getYear()) * 12 + (currentDate.getMonth() - serverDataDate.getMonth());
		if (monthDiff > 0) {
			timerView.setText("已开奖");
			progressBar.setVisibility(View.GONE);
			scheduleFocus();
			return;
		}

		Logger.log("currentDate.getMonth() " + currentDate.getMonth() + " date.getMonth()"
				+ serverDataDate.getMonth());
		// Day-of-month difference plus one. A draw on day 10 viewed on day 9 gives 0, so it counts
		// as drawn. Viewed on day 5 it gives -4, and the countdown shows -4 days together with the
		// raw hour and minute differences.
		int day = (currentDate.getDate() - serverDataDate.getDate()) + 1;
		if (day >= 0) {
			timerView.setText("已开奖");
		} else {
			int minutes = currentDate.getMinutes() - serverDataDate.getMinutes();
			int hours = currentDate.getHours() - serverDataDate.getHours();
			timerView.setText("距离开奖时间\n" + day + "天" + hours + "小时" + minutes + "分");
		}

		// Both exits hide the progress bar and call scheduleFocus, so the first rendered issue
		// triggers the one-time focus move.
		progressBar.setVisibility(View.GONE);
		scheduleFocus();
	}

	/**
	 * Shows the first entry of the given issue data.
	 * 
	 * @param bean
	 */
	private void showIssueData(ConfigKaiJiangVo bean) {

		List<DataBean> list = bean.getData();
		if (list == null) {
			return;
		}
		DataBean dataBean = list.get(0);
		lotteryDataList.clear();
		lotteryDataList.add(dataBean);
		showIssue(0);
	}

	/**
	 * Reads the chart response as ZouShiTuBean for the two-zone lotteries and as PaiLieSanBean for
	 * the rest, matching the bean name set in requestTrendChart. It fills the issue list and hands
	 * the rows to the grid builder for the type. Only the first DatasBean of the response is used.
	 */
	private void showTrendChart(Object data) {
		List<ZouShiTuBean.DatasBean.ChartlistBean> chartlist = null;
		List<PaiLieSanBean.DatasBean.ChartlistBean> chartlistBeen = null;
		if (lotteryType == LotteryConstant.TYPE_DALETOU || lotteryType == LotteryConstant.TYPE_SHUANGSEQIU) {
			ZouShiTuBean zouShiTuBean = (ZouShiTuBean) data;
			ZouShiTuBean.DatasBean datasBean = zouShiTuBean.getDatas().get(0);
			chartlist = datasBean.getChartlist();

			for (int j = 0; j < chartlist.size(); j++) {
				issueNos.add(chartlist.get(j).getIssueNo());
			}
		} else {
			// Show Rank III
			PaiLieSanBean paiLieSanBean = (PaiLieSanBean) data;
			List<PaiLieSanBean.DatasBean> datas = paiLieSanBean.getDatas();
			PaiLieSanBean.DatasBean datasBean = datas.get(0);
			chartlistBeen = datasBean.getChartlist();
			for (int j = 0; j < chartlistBeen.size(); j++) {
				issueNos.add(chartlistBeen.get(j).getIssueNo());
			}
		}
		// Issue numbers are appended, not replaced; onResume requests the chart only while
		// issueList is empty, so normally this runs once.
		for (int i = 0; i < displayCount; i++) {
			issueList.add(issueNos.get(i) + "");
		}
		issueAdapter.notifyDataSetChanged();
		// These ranges are set just before buildBallGrids reads them, replacing the values from
		// onCreate. The digit branches receive chartlistBeen, because chartlist stays null for
		// them.
		if (lotteryType == LotteryConstant.TYPE_SHUANGSEQIU) {
			// shuangseqiu
			frontRange = 33;
			backRange = 16;
			frontSelectCount = 6;
			backSelectCount = 1;
			buildBallGrids(chartlist);
		} else if (lotteryType == LotteryConstant.TYPE_DALETOU) {
			// daletou
			frontRange = 35;
			backRange = 12;
			frontSelectCount = 5;
			backSelectCount = 2;
			buildBallGrids(chartlist);
		} else if (lotteryType == LotteryConstant.TYPE_PAIWU) {
			// Rank five
			buildNumberColumns(chartlistBeen);
		} else if (lotteryType == LotteryConstant.TYPE_QIXINGCAI) {
			// Seven stars
			buildNumberColumns(chartlistBeen);
		} else if (lotteryType == LotteryConstant.TYPE_PAISAN) {
			// Rank three
			buildNumberColumns(chartlistBeen);
		}

	}

	/**
	 * Shows the draw details for one issue number. A cache hit renders at once; a miss sends a
	 * request whose success is cached under the same key and then rendered, while failure and
	 * cache callbacks do nothing. Integer.valueOf throws NumberFormatException for an issue number
	 * that is not a decimal integer.
	 */
	private void loadIssue(String issueNo) {
		ConfigKaiJiangVo bean = issueCache.get(Integer.valueOf(issueNo));
		if (bean != null) {
			showIssueData(bean);
		} else {
			RequestVo vo = new RequestVo();
			vo.setMactivity(this);
			vo.setIsShowLoading(false);
			vo.setShouldCache(false);
			Map<String, String> map = new HashMap<>();
			// The raw lotteryType value is sent as lotteryId here, while requestTrendChart maps
			// each type to its own id string.
			map.put("lotteryId", lotteryType + "");
			map.put("issueNo", issueNo);
			vo.setConvertBeanName("ConfigKaiJiangVo");
			vo.setMap(map);
			vo.setRequestUrl("http://mw.lottery.example/html5/todayIssue.shtml");
			vo.setResponseStatusListener(new ApiManager.ResponseStatusListener() {
				@Override
				public void onSuccess(Object data) {
					if (data != null) {
						ConfigKaiJiangVo bean = (ConfigKaiJiangVo) data;
						issueCache.put(Integer.valueOf(issueNo), bean);
						// Each request renders when it completes, so with several requests in
						// flight the last one to arrive stays on screen.
						showIssueData(bean);
					}
				}

				@Override
				public void onFailure(Object data) {

				}

				@Override
				public void onCache(Object data) {

				}
			});
			ApiManager.getInstance(this).requestGet(vo);
		}
	}

	/**
	 * Builds one digit column per position for the digit lotteries.
	 */
	private void buildNumberColumns(List<PaiLieSanBean.DatasBean.ChartlistBean> chartlistBeen) {
		rightColumnIndex = 1;
		chartList = chartlistBeen;
		rightColumn.setVisibility(View.GONE);
		frontListView.setVisibility(View.GONE);
		backListView.setVisibility(View.GONE);
		qianquTextView.setVisibility(View.GONE);
		HashMap<Integer, List<String>> dataMap = new HashMap<>();
		// One value list per digit position: five for Rank Five, seven for Seven Stars and three
		// for Rank Three.
		if (lotteryType == LotteryConstant.TYPE_PAIWU) {
			// Rank five
			dataMap.put(0, new ArrayList<String>());
			dataMap.put(1, new ArrayList<String>());
			dataMap.put(2, new ArrayList<String>());
			dataMap.put(3, new ArrayList<String>());
			dataMap.put(4, new ArrayList<String>());
		} else if (lotteryType == LotteryConstant.TYPE_QIXINGCAI) {
			// Seven stars
			dataMap.put(0, new ArrayList<String>());
			dataMap.put(1, new ArrayList<String>());
			dataMap.put(2, new ArrayList<String>());
			dataMap.put(3, new ArrayList<String>());
			dataMap.put(4, new ArrayList<String>());
			dataMap.put(5, new ArrayList<String>());
			dataMap.put(6, new ArrayList<String>());
		} else if (lotteryType == LotteryConstant.TYPE_PAISAN) {
			// Rank three
			dataMap.put(0, new ArrayList<String>());
			dataMap.put(1, new ArrayList<String>());
			dataMap.put(2, new ArrayList<String>());
		}

		// Only keys 0, 1 and 2 are filled here, from the hundreds, tens and units of each of the
		// first displayCount rows. Columns from index 3 on receive an empty list.
		for (int i = 0; i < displayCount; i++) {
			dataMap.get(0).add(chartlistBeen.get(i).getHundreds());
			dataMap.get(1).add(chartlistBeen.get(i).getTens());
			dataMap.get(2).add(chartlistBeen.get(i).getUnits());
		}

		// Labels and column count follow the type; for a type that matches no branch, columns
		// stays 0 and no column is built.
		positionLabels = new ArrayList<>();
		int columns = 0;
		if (lotteryType == LotteryConstant.TYPE_QIXINGCAI) {
			// Seven stars
			positionLabels.add("第一位");
			positionLabels.add("第二位");
			positionLabels.add("第三位");
			positionLabels.add("第四位");
			positionLabels.add("第五位");
			positionLabels.add("第六位");
			positionLabels.add("第七位");
			columns = 7;
		} else if (lotteryType == LotteryConstant.TYPE_PAIWU) {
			// Row five
			positionLabels.add("万位");
			positionLabels.add("千位");
			positionLabels.add("百位");
			positionLabels.add("十位");
			positionLabels.add("个位");
			columns = 5;
		} else if (lotteryType == LotteryConstant.TYPE_PAISAN) {
			// Rank three
			positionLabels.add("百位");
			positionLabels.add("十位");
			positionLabels.add("个位");
			columns = 3;
		}
		columnMap = new HashMap<>();

		int margin = (int) getResources().getDimension(R.dimen.px18);

		horizontalContainer.setFocusable(true);
		horizontalContainer.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Each column is a focusable vertical layout holding a position label, a header row of the
		// digits 0 to 9, and a ListView showing that position's values through NumberGridAdapter.
		// Sizes are raw pixels, not dimension resources.
		for (int j = 0; j < columns; j++) {
			LinearLayout layout = new LinearLayout(this);
			layout.setTag(-1);
			layout.setOnFocusChangeListener(this);
			layout.setFocusable(true);
			layout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(300,
					LayoutParams.MATCH_PARENT);
			layoutParams.leftMargin = 10;
			layout.setLayoutParams(layoutParams);

			LinearLayout row = new LinearLayout(this);
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(300, 25);
			rowParams.topMargin = margin;
			row.setLayoutParams(rowParams);
			row.setOrientation(LinearLayout.HORIZONTAL);

			TextView textView = new TextView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(300, 25);

			textView.setGravity(Gravity.CENTER);
			textView.setText(positionLabels.get(j));
			textView.setLayoutParams(params);

			// Ten 30-pixel cells with no margin fill the 300-pixel column exactly. One
			// LayoutParams instance is shared by all ten cells.
			LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(30, 25);
			cellParams.leftMargin = 0;

			for (int i = 0, len = 10; i < len; i++) {
				TextView childView = new TextView(this);
				childView.setGravity(Gravity.CENTER);
				childView.setLayoutParams(cellParams);
				childView.setBackgroundResource(R.drawable.textview_border);
				childView.setText(i + "");
				childView.setTextColor(Color.BLACK);
				row.addView(childView);

			}
			ListView listView = new ListView(this);
			LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(300,
					LayoutParams.MATCH_PARENT);
			listParams.topMargin = margin;
			listView.setLayoutParams(listParams);
			NumberGridAdapter adapter = new NumberGridAdapter(this, dataMap.get(j));
			listView.setAdapter(adapter);
			listView.setVerticalScrollBarEnabled(false);
			layout.addView(textView);
			layout.addView(row);
			layout.addView(listView);

			horizontalContainer.addView(layout);
		}

		// Loads the first chart row's issue so the header matches the newest row.
		loadIssue(chartlistBeen.get(0).getIssueNo());
	}

	/**
	 * Builds the red and blue ball number grids.
	 * 
	 * @param chartlist
	 */
	private void buildBallGrids(List<ZouShiTuBean.DatasBean.ChartlistBean> chartlist) {
		trendList = chartlist;
		blueBallValues = new ArrayList<>();
		redBallValues = new ArrayList<>();
		for (int i = 0; i < chartlist.size(); i++) {
			blueBallValues.add(chartlist.get(i).getBlueball());
			redBallValues.add(chartlist.get(i).getRedball());
		}

		frontListView.setVisibility(View.VISIBLE);
		backListView.setVisibility(View.VISIBLE);
		int dimension = getResources().getDimensionPixelOffset(R.dimen.px30);
		int margin = getResources().getDimensionPixelOffset(R.dimen.px10);
		LinearLayout.LayoutParams params = null;
		// Labels run from 1 through frontRange + 1, so a range of 35 yields 36 labels. Labels
		// above 9 get a trailing space.
		for (int i = 1, len = frontRange + 1; i <= len; i++) {
			params = new LinearLayout.LayoutParams(dimension, dimension);
			params.topMargin = margin;
			TextView view = new TextView(this);
			view.setTextSize(12.0f);
			view.setGravity(Gravity.CENTER);
			view.setText(i + "");
			if (i > 9) {
				view.setText(i + " ");
			}
			view.setLayoutParams(params);
			frontNumberContainer.addView(view);
		}
		LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) leftColumn.getLayoutParams();
		// Column width is range times cell size; for example, a range of 33 with a 30-pixel cell
		// gives 990 pixels.
		leftParams.width = frontRange * dimension;
		leftColumn.setLayoutParams(leftParams);

		for (int i = 1, len = backRange + 1; i <= len; i++) {
			params = new LinearLayout.LayoutParams(dimension, dimension);
			params.topMargin = margin;
			TextView view = new TextView(this);
			view.setTextSize(12.0f);
			view.setGravity(Gravity.CENTER);
			view.setText(i + "");
			view.setLayoutParams(params);
			backNumberContainer.addView(view);
		}
		LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightColumn.getLayoutParams();
		rightParams.width = backRange * dimension;
		rightColumn.setLayoutParams(rightParams);
		// The subList is copied into redBallList, the list the adapter holds; a response with
		// fewer than displayCount rows throws here.
		redBallList.addAll(redBallValues.subList(0, displayCount));
		redBallAdapter = new NumberAdapter(this, redBallList, dimension, frontRange,
				1, lotteryType);
		frontListView.setAdapter(redBallAdapter);
		blueBallList.addAll(blueBallValues.subList(0, displayCount));
		blueBallAdapter = new NumberAdapter(this, blueBallList, dimension, backRange,
				2, lotteryType);
		backListView.setAdapter(blueBallAdapter);

		// Same step as in buildNumberColumns: the newest row's issue fills the header.
		loadIssue(chartlist.get(0).getIssueNo());
	}

	/**
	 * Requests the recent draws for the current type. The type is mapped to the server's lotteryId
	 * and the response bean is chosen to match the cast in showTrendChart; only a non-null success
	 * result reaches showTrendChart.
	 */
	private void requestTrendChart() {
		RequestVo vo = new RequestVo();
		vo.setMactivity(this);
		vo.setIsShowLoading(false);
		vo.setShouldCache(false);
		Map<String, String> map = new HashMap<>();
		if (lotteryType == LotteryConstant.TYPE_DALETOU) {
			// Loto
			map.put("lotteryId", "13");
		} else if (lotteryType == LotteryConstant.TYPE_SHUANGSEQIU) {
			// Double color ball
			map.put("lotteryId", "11");
		} else if (lotteryType == LotteryConstant.TYPE_PAIWU) {
			// Rank five
			map.put("lotteryId", "6");
		} else if (lotteryType == LotteryConstant.TYPE_PAISAN) {
			// Rank three
			map.put("lotteryId", "4");
		} else if (lotteryType == LotteryConstant.TYPE_QIXINGCAI) {
			// Seven stars
			map.put("lotteryId", "8");
		}
		map.put("issueCount", "13");
		if (lotteryType == LotteryConstant.TYPE_DALETOU || lotteryType == LotteryConstant.TYPE_SHUANGSEQIU) {
			vo.setConvertBeanName("ZouShiTuBean");
		} else {
			vo.setConvertBeanName("PaiLieSanBean");
		}
		vo.setMap(map);
		vo.setRequestUrl(" http://mw.lottery.example/h5client!trendChart.shtml");
		vo.setResponseStatusListener(new ApiManager.ResponseStatusListener() {
			@Override
			public void onSuccess(Object data) {
				if (data != null) {
					showTrendChart(data);
				}
			}

			@Override
			public void onFailure(Object data) {
			}

			@Override
			public void onCache(Object data) {
			}

		});
		ApiManager.getInstance(this).requestGet(vo);
	}

	/**
	 * After 500 ms, focus moves to the issue list and the first row is selected. autoFocus is
	 * cleared only inside the task, so every call made within that delay posts another task.
	 */
	private void scheduleFocus() {
		// Schedule focus only done for the first time
		if (autoFocus) {
			// focus to the first period
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					autoFocus = false;
					issueListView.requestFocus();
					issueListView.setSelection(0);
				}
			}, 500);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			if (lastSelPosition == 0) {
				return true;
			}

		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (lotteryType == LotteryConstant.TYPE_DALETOU || lotteryType == LotteryConstant.TYPE_SHUANGSEQIU) {
				Logger.log("focus:" + leftColumn.hasFocus() + " " + rightColumn.hasFocus());
				if (leftColumn.hasFocus() || rightColumn.hasFocus()) {
					return true;
				}
			} else if (horizontalContainer.hasFocus()) {
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			// Left from a chart column: digit lotteries step back one column while
			// rightColumnIndex is above 2; otherwise focus returns to the issue list after 200 ms.
			// Example: at index 2, Left returns to the list and resets the index to 1. At index 1
			// a digit lottery stays put. Every Left press is consumed.
			if (!issueListView.hasFocus()) {

				Logger.log("MyKeyDownKEYCODE_DPAD_LEFT " + leftColumn.hasFocus()
						+ "lastSelPosition:" + lastSelPosition);
				Logger.log("curruntRightPosition----->:" + rightColumnIndex);
				if (rightColumnIndex > 2 && lotteryType != LotteryConstant.TYPE_DALETOU && lotteryType != LotteryConstant.TYPE_SHUANGSEQIU) {
					uiHandler.post(new Runnable() {

						@Override
						public void run() {
							rightColumnIndex--;
							if (horizontalContainer.getChildAt(rightColumnIndex).isFocusable()) {
								horizontalContainer.getChildAt(rightColumnIndex).requestFocus();
							}
						}
					});

				} else {
					uiHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (lotteryType != LotteryConstant.TYPE_DALETOU && lotteryType != LotteryConstant.TYPE_SHUANGSEQIU && rightColumnIndex == 1) {
								return;
							}
							issueListView.requestFocus();
							rightColumnIndex = 1;
							issueListView.setSelection(lastSelPosition);
						}
					}, 200);

				}

			}
			return true;

		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			Logger.log("focus:------->" + leftColumn);
			// Right: the two-zone lotteries focus the left column and still pass the key on. Digit
			// lotteries step to the next child while one exists and consume the key at the last
			// child.
			if (lotteryType == LotteryConstant.TYPE_DALETOU || lotteryType == LotteryConstant.TYPE_SHUANGSEQIU) {
				uiHandler.post(new Runnable() {

					@Override
					public void run() {
						leftColumn.requestFocus();
					}
				});

			} else {
				Logger.log("focus:" + horizontalContainer.getChildAt(2));
				// For the digit lotteries, rightColumnIndex stops at the last column built. Further
				// Right presses are consumed.
				if (rightColumnIndex < horizontalContainer.getChildCount() - 1) {
					rightColumnIndex++;
					uiHandler.post(new Runnable() {

						@Override
						public void run() {
							if (horizontalContainer.getChildAt(rightColumnIndex).isFocusable()) {
								horizontalContainer.getChildAt(rightColumnIndex).requestFocus();
								if (rightColumnIndex == 4) {
								}
							}
						}
					});

				} else {
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Logger.log("onItemSelected--------->" + position);
		currentPosition = position;
		lastSelPosition = currentPosition;
		loadIssue(issueList.get(position));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Assigned in onCreate. buildNumberColumns adds the digit columns to it, and onKeyDown moves
	 * focus among its children by rightColumnIndex.
	 */
	private LinearLayout horizontalContainer;

	@Override
	protected void onResume() {
		super.onResume();
		// The trend chart is requested on resume until its rows are loaded, so returning does not append them again.
		if (issueList.isEmpty()) {
			requestTrendChart();
		}
	}
}
