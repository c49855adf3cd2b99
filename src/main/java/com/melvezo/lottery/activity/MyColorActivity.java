/*
 * Shows the user's records for two lottery tabs as a paged, three-column grid on a D-pad driven
 * screen, and opens a detail screen for a clicked record. Each tab has its own MyColorRequestBean
 * holding the current page, the page count reported by the server and a cache of fetched pages,
 * and currentRequest points at the selected tab's bean. Tab switches and the four paging buttons
 * follow one pattern: show the page from that cache, or else call requestPageData, whose reply
 * fills the cache and the shared records list. Two FocusImageView frames follow focus, one along
 * the title bar and one over the grid, and the up key on the grid's first row returns focus to the
 * title bar.
 */
package com.melvezo.lottery.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.leanback.widget.VerticalGridView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvezo.lottery.R;
import com.melvezo.lottery.adapter.BaseRecyclerAdapter;
import com.melvezo.lottery.adapter.ColorRecordAdapter;
import com.melvezo.lottery.bean.MyColorItemBean;
import com.melvezo.lottery.bean.MyColorRequestBean;
import com.melvezo.lottery.bean.RequestVo;
import com.melvezo.lottery.bean.UseInfoBean;
import com.melvezo.lottery.network.ApiManager;
import com.melvezo.lottery.util.AnimUtils;
import com.melvezo.lottery.util.BitmapUtils;
import com.melvezo.lottery.util.CacheManager;
import com.melvezo.lottery.util.DisplayConfig;
import com.melvezo.lottery.view.FocusImageView;
import com.melvezo.lottery.view.FocusTitles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener of the four paging buttons and as the adapter's item focus listener.
 */
public class MyColorActivity extends BaseActivity implements View.OnClickListener,
		BaseRecyclerAdapter.OnItemFocusChangeListener {
	private TextView pageText, firstText, upText, nextText, lastText;

	private VerticalGridView gridView;
	private ColorRecordAdapter adapter;
	/**
	 * The list handed to the adapter in onCreate; the code here changes it in place and then calls
	 * notifyDataSetChanged, so it must never be replaced by a new list.
	 */
	private ArrayList<MyColorItemBean.RecordArrayBean> records;

	/**
	 * Frame drawn over the focused grid item; the title bar has its own frame in titleFocusImage.
	 */
	private FocusImageView gridFocusImage;
	private FocusTitles focusTitles;
	/**
	 * Selected tab index, 0 or 1, in the order of the titles given to focusTitles; every branch
	 * below tests only these two values, so any other value leaves requests and records untouched.
	 */
	private int currentType;
	// 双色球的请求对象
	private MyColorRequestBean doubleColorRequest;
	private MyColorRequestBean superLottoRequest;
	// 当前请求数据的对象
	private MyColorRequestBean currentRequest;
	private FocusImageView titleFocusImage;
	private LinearLayout noDataLayout;
	private RelativeLayout rootLayout;

	/**
	 * Hides the grid frame while a paging button holds focus, so the frame does not stay on the
	 * last grid item.
	 */
	private View.OnFocusChangeListener pageButtonFocusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if (hasFocus) {
				gridFocusImage.setVisibility(View.INVISIBLE);
			}
		}
	};

	// 第一行条目按上键时回到标题栏
	View.OnKeyListener itemKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(final View view, int keyCode, KeyEvent keyEvent) {
			boolean handled = false;
			// Reacts only to the key-down of DPAD_UP, and only when the view's id is also below 3;
			// returning true consumes the key so the grid does not move focus itself.
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN && view.getId() < 3) {
				focusTitles.requestFocus();
				handled = true;
			}
			return handled;
		}
	};

	/**
	 * Places the grid frame on whatever child of the grid now holds focus.
	 */
	private void updateFocusPosition() {
		View focused = gridView.findFocus();
		gridFocusImage.setPos(focused);

	}

	/**
	 * Called on a tab switch: shows the selected tab's current page from its cache, or fetches it
	 * when that page is not cached or is cached empty.
	 */
	private void showCurrentPage() {
		if (currentType == 0) {
			currentRequest = doubleColorRequest;
			records.clear();
			if (doubleColorRequest.totalCollection.get(doubleColorRequest.requestPage) != null) {
				records.addAll(doubleColorRequest.totalCollection.get(doubleColorRequest.requestPage));
			}
		} else if (currentType == 1) {
			currentRequest = superLottoRequest;
			records.clear();
			if (superLottoRequest.totalCollection.get(superLottoRequest.requestPage) != null) {
				records.addAll(superLottoRequest.totalCollection.get(superLottoRequest.requestPage));
			}
		}
		if (records.size() > 0) {
			adapter.notifyDataSetChanged();
			// The label reads page X of Y, e.g. requestPage 2 and totalPage 5 give 第2页/共5页.
			pageText.setText("第" + currentRequest.requestPage + "页/共" + currentRequest.totalPage + "页");
			if (noDataLayout.getVisibility() == View.VISIBLE) {
				noDataLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			requestPageData();
		}
	}

	/**
	 * Sends the GET request for the selected tab's requestPage; the records stay empty until
	 * onSuccess fills them, and onSuccess only ever writes to the bean of the tab that is still
	 * current.
	 */
	private void requestPageData() {
		if (currentType == 0) {
			currentRequest = doubleColorRequest;
		} else if (currentType == 1) {
			currentRequest = superLottoRequest;
		}
		// The page left is cleared meanwhile, so no record is shown or clicked under another page.
		records.clear();
		pageText.setText("第" + currentRequest.requestPage + "页/共" + currentRequest.totalPage + "页");
		adapter.notifyDataSetChanged();
		// Tab and page are copied before the asynchronous call so the reply can be matched against
		// the state at that time.
		final int type = currentType;
		final int page = currentRequest.requestPage;
		// Precondition: a UseInfoBean is cached under "islogin"; its userKey and userId are read
		// directly.
		UseInfoBean userInfo = (UseInfoBean) CacheManager.getInstance(this).get("islogin");
		RequestVo requestVo = new RequestVo();
		requestVo.setMactivity(this);
		requestVo.setIsShowLoading(false);
		requestVo.setShouldCache(false);
		Map<String, String> map = new HashMap<String, String>();
		map.put("buyType", "0");
		// Nine records per page, which fill three rows of the three-column grid.
		map.put("pagesize", "9");
		map.put("userKey", userInfo.userKey);
		map.put("userId", userInfo.userId);
		map.put("requestPage", currentRequest.requestPage + "");
		map.put("requestType", "0");
		map.put("periodOfCheck", currentRequest.periodOfCheck);
		map.put("lotteryTypeArray", currentRequest.lotteryTypeArray);
		requestVo.setConvertBeanName("MyColorItemBean");
		requestVo.setMap(map);
		requestVo.setRequestUrl("https://lottery.example/gjdigit/user/buyaward!index.shtml");
		requestVo.setResponseStatusListener(new ApiManager.ResponseStatusListener() {

			@Override
			public void onSuccess(Object o) {
				// An answer for a tab or page already left is dropped; going back to it requests it again.
				if (o != null && type == currentType && page == currentRequest.requestPage) {
					MyColorItemBean bean = (MyColorItemBean) o;
					// An empty pages field means the tab has no records at all, so the no-data
					// layout is shown instead of a page.
					if (!TextUtils.isEmpty(bean.pages)) {
						noDataLayout.setVisibility(View.INVISIBLE);
						if (currentType == 0) {
							// The page count comes from each reply, so it may change between
							// pages; the paging buttons read it as their upper bound.
							doubleColorRequest.totalPage = Integer.parseInt(bean.pages);
							pageText.setText("第" + doubleColorRequest.requestPage + "页/共" + doubleColorRequest.totalPage + "页");
							if (bean.recordArray != null) {
								// Cached under the page number, so coming back to this page later
								// skips the network.
								doubleColorRequest.totalCollection.put(doubleColorRequest.requestPage, bean.recordArray);
								MyColorActivity.this.records.clear();
								MyColorActivity.this.records.addAll(bean.recordArray);
								adapter.notifyDataSetChanged();

							} else {
								// A null recordArray is not cached, so revisiting this page sends
								// the request again.
								Toast.makeText(MyColorActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
							}
						} else if (currentType == 1) {
							superLottoRequest.totalPage = Integer.parseInt(bean.pages);
							pageText.setText("第" + superLottoRequest.requestPage + "页/共" + superLottoRequest.totalPage + "页");
							if (bean.recordArray != null) {
								superLottoRequest.totalCollection.put(superLottoRequest.requestPage, bean.recordArray);
								MyColorActivity.this.records.clear();
								MyColorActivity.this.records.addAll(bean.recordArray);
								adapter.notifyDataSetChanged();
							} else {
								Toast.makeText(MyColorActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						MyColorActivity.this.adapter.notifyDataSetChanged();
						noDataLayout.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onFailure(Object o) {

			}

			@Override
			public void onCache(Object o) {

			}
		});
		ApiManager.getInstance(this).requestGet(requestVo);
	}

	/**
	 * Re-selecting the tab already shown does nothing; a different tab moves the title frame and
	 * shows that tab's page.
	 */
	FocusTitles.TitleSelectedListener titleSelectedListener = new FocusTitles.TitleSelectedListener() {
		@Override
		public void onTitleSelected(TextView oldText, int oldPos, TextView text, int pos) {
			if (currentType != pos) {
				currentType = pos;
				moveFocusImage(focusTitles.getCurrentSelected(), titleFocusImage);
				showCurrentPage();
			}
		}

	};
	View.OnFocusChangeListener titleFocusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Clearing focusedView makes the next moveFocusImage place the title frame without
			// sliding from an old position.
			if (hasFocus) {
				titleFocusImage.focusedView = null;
				gridFocusImage.hide();
				moveFocusImage(focusTitles.getCurrentSelected(), titleFocusImage);
			} else {
				titleFocusImage.hide();
			}

		}

	};

	/**
	 * Moves focusImage horizontally so it is centred under the view from, then remembers from as
	 * the focused view.
	 */
	void moveFocusImage(View from, FocusImageView focusImage) {
		int[] location = new int[] { 0, 0 };
		from.getLocationOnScreen(location);
		focusImage.updateTargetPosition(focusImage);
		// Centre of from minus half the frame width, minus the targetX left by
		// updateTargetPosition; e.g. from at x 200, width 100, frame width 60 and targetX 40 give
		// 200 + 50 - 30 - 40 = 180.
		focusImage.targetX = location[0] + from.getWidth() / 2 - focusImage.getWidth() / 2 - focusImage.targetX;
		// With no previous focused view, lastX equals targetX, so both x values passed to
		// AnimUtils.translate are the same.
		if (focusImage.focusedView == null) {
			focusImage.lastX = focusImage.targetX;
		}
		AnimUtils.translate(focusImage.lastX, 0, focusImage.targetX, 0, focusImage);
		focusImage.lastX = focusImage.targetX;
		focusImage.focusedView = from;
	}

	@Override
	public void onItemFocusChange(View view, boolean hasFocus, int position) {
		if (hasFocus) {
			// Positions 0 to 2 form the first row of the three-column grid, so only they get the
			// up-key handler.
			if (position < 3) {
				view.setOnKeyListener(itemKeyListener);
			}
			updateFocusPosition();
		}
	}

	@Override
	public void onClick(View v) {
		// Each paging button works on the selected tab's bean: it moves requestPage, shows the
		// cached page if it has records, and otherwise fetches it.
		switch (v.getId()) {
		case R.id.act_color_tv_up:
			if (currentType == 0) {
				// Both bounds must hold: page 1 cannot go back, and totalPage 0 (no reply yet)
				// blocks paging; e.g. page 3 of 5 goes to page 2.
				if (doubleColorRequest.requestPage > 1 && doubleColorRequest.requestPage <= doubleColorRequest.totalPage) {
					doubleColorRequest.requestPage--;
					ArrayList<MyColorItemBean.RecordArrayBean> list = doubleColorRequest.totalCollection.get(doubleColorRequest.requestPage);
					if (list != null && list.size() > 0) {
						MyColorActivity.this.records.clear();
						MyColorActivity.this.records.addAll(list);
						pageText.setText("第" + doubleColorRequest.requestPage + "页/共" + doubleColorRequest.totalPage + "页");
						adapter.notifyDataSetChanged();

					} else {
						requestPageData();
					}
				} else {
					Toast.makeText(this, "已经是第一页", Toast.LENGTH_SHORT).show();
				}

			} else if (currentType == 1) {
				if (superLottoRequest.requestPage > 1 && superLottoRequest.requestPage <= superLottoRequest.totalPage) {
					superLottoRequest.requestPage--;
					ArrayList<MyColorItemBean.RecordArrayBean> list = superLottoRequest.totalCollection.get(superLottoRequest.requestPage);
					if (list != null && list.size() > 0) {
						MyColorActivity.this.records.clear();
						MyColorActivity.this.records.addAll(list);
						pageText.setText("第" + superLottoRequest.requestPage + "页/共" + superLottoRequest.totalPage + "页");
						adapter.notifyDataSetChanged();
					} else {
						requestPageData();
					}
				} else {
					Toast.makeText(this, "已经是第一页", Toast.LENGTH_SHORT).show();
				}

			}
			break;
		// Only acts once a reply has set totalPage; page 1 is taken from the cache here and is not
		// fetched.
		case R.id.act_color_tv_first:
			if (currentType == 0) {
				if (doubleColorRequest.totalPage > 0) {
					doubleColorRequest.requestPage = 1;
					ArrayList<MyColorItemBean.RecordArrayBean> list = doubleColorRequest.totalCollection.get(doubleColorRequest.requestPage);
					if (list != null && list.size() > 0) {
						MyColorActivity.this.records.clear();
						MyColorActivity.this.records.addAll(list);
						pageText.setText("第" + doubleColorRequest.requestPage + "页/共" + doubleColorRequest.totalPage + "页");
						adapter.notifyDataSetChanged();

					}
				}
			} else if (currentType == 1) {
				if (superLottoRequest.totalPage > 0) {
					superLottoRequest.requestPage = 1;
					ArrayList<MyColorItemBean.RecordArrayBean> list = superLottoRequest.totalCollection.get(superLottoRequest.requestPage);
					if (list != null && list.size() > 0) {
						MyColorActivity.this.records.clear();
						MyColorActivity.this.records.addAll(list);
						pageText.setText("第" + superLottoRequest.requestPage + "页/共" + superLottoRequest.totalPage + "页");
						adapter.notifyDataSetChanged();

					}
				}
			}
			break;
		case R.id.act_color_tv_next:
			if (currentType == 0) {
				// E.g. page 3 of 5 goes to page 4; page 5 of 5, or any page while totalPage is
				// still 0, shows the last-page toast.
				if (doubleColorRequest.requestPage < doubleColorRequest.totalPage) {
					doubleColorRequest.requestPage++;
					ArrayList<MyColorItemBean.RecordArrayBean> list = doubleColorRequest.totalCollection.get(doubleColorRequest.requestPage);
					if (list != null && list.size() > 0) {
						MyColorActivity.this.records.clear();
						MyColorActivity.this.records.addAll(list);
						pageText.setText("第" + doubleColorRequest.requestPage + "页/共" + doubleColorRequest.totalPage + "页");
						adapter.notifyDataSetChanged();

					} else {
						requestPageData();
					}
				} else {
					Toast.makeText(this, "已经是最后一页", Toast.LENGTH_SHORT).show();
				}

			} else if (currentType == 1) {
				if (superLottoRequest.requestPage < superLottoRequest.totalPage) {
					superLottoRequest.requestPage++;
					ArrayList<MyColorItemBean.RecordArrayBean> list = superLottoRequest.totalCollection.get(superLottoRequest.requestPage);
					if (list != null && list.size() > 0) {
						MyColorActivity.this.records.clear();
						MyColorActivity.this.records.addAll(list);
						pageText.setText("第" + superLottoRequest.requestPage + "页/共" + superLottoRequest.totalPage + "页");
						adapter.notifyDataSetChanged();
					} else {
						requestPageData();
					}
				} else {
					Toast.makeText(this, "已经是最后一页", Toast.LENGTH_SHORT).show();
				}

			}
			break;
		case R.id.act_color_tv_last:
			if (currentType == 0) {
				// Jumps to the page count from the last reply; with totalPage 0 nothing changes.
				if (doubleColorRequest.totalPage > 0) {
					doubleColorRequest.requestPage = doubleColorRequest.totalPage;
					ArrayList<MyColorItemBean.RecordArrayBean> list = doubleColorRequest.totalCollection.get(doubleColorRequest.requestPage);
					if (list != null && list.size() > 0) {
						MyColorActivity.this.records.clear();
						MyColorActivity.this.records.addAll(list);
						pageText.setText("第" + doubleColorRequest.requestPage + "页/共" + doubleColorRequest.totalPage + "页");
						adapter.notifyDataSetChanged();

					} else {
						requestPageData();
					}
				}
			} else if (currentType == 1) {
				if (superLottoRequest.totalPage > 0) {
					superLottoRequest.requestPage = superLottoRequest.totalPage;
					ArrayList<MyColorItemBean.RecordArrayBean> list = superLottoRequest.totalCollection.get(superLottoRequest.requestPage);
					if (list != null && list.size() > 0) {
						MyColorActivity.this.records.clear();
						MyColorActivity.this.records.addAll(list);
						pageText.setText("第" + superLottoRequest.requestPage + "页/共" + superLottoRequest.totalPage + "页");
						adapter.notifyDataSetChanged();

					} else {
						requestPageData();
					}
				}
			}

			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Wires views, listeners and both tab beans, then loads page 1 of tab 0.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_color);
		rootLayout=(RelativeLayout) findViewById(R.id.act_color_rl_root);
		pageText = (TextView) findViewById(R.id.act_color_tv_page);
		firstText = (TextView) findViewById(R.id.act_color_tv_first);
		upText = (TextView) findViewById(R.id.act_color_tv_up);
		nextText = (TextView) findViewById(R.id.act_color_tv_next);
		lastText = (TextView) findViewById(R.id.act_color_tv_last);
		gridView = (VerticalGridView) findViewById(R.id.act_color_gridview);
		focusTitles = (FocusTitles) findViewById(R.id.act_color_focusTitles_small);
		titleFocusImage = (FocusImageView) findViewById(R.id.act_color_titleImageView);
		noDataLayout=(LinearLayout) findViewById(R.id.act_color_ll_nodata);
		
		// The decoded bitmap is released again in onDestroy.
		BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), BitmapUtils.decodeResource(this, R.mipmap.live_detail_bg));
		rootLayout.setBackground(bitmapDrawable);

		
		firstText.setOnFocusChangeListener(pageButtonFocusListener);
		upText.setOnFocusChangeListener(pageButtonFocusListener);
		nextText.setOnFocusChangeListener(pageButtonFocusListener);
		lastText.setOnFocusChangeListener(pageButtonFocusListener);
		// Tab 0 is selected first, matching the first title and the currentRequest set below.
		currentType = 0;

		firstText.setOnClickListener(this);
		upText.setOnClickListener(this);
		nextText.setOnClickListener(this);
		lastText.setOnClickListener(this);

		// Both tabs start on page 1 with an unknown page count of 0 and an empty page cache; they
		// differ only in lotteryTypeArray.
		doubleColorRequest = new MyColorRequestBean();
		doubleColorRequest.periodOfCheck = "90";
		// 初始进来第一页
		doubleColorRequest.requestPage = 1;
		doubleColorRequest.lotteryTypeArray = "11";
		// 默认进来totalPage
		doubleColorRequest.totalPage = 0;
		// key:page，value：内容
		doubleColorRequest.totalCollection = new HashMap<>();
		superLottoRequest = new MyColorRequestBean();
		superLottoRequest.periodOfCheck = "90";
		// 初始进来第一页
		superLottoRequest.requestPage = 1;
		superLottoRequest.lotteryTypeArray = "13";
		// 默认进来totalPage
		superLottoRequest.totalPage = 0;
		// key:page，value：内容
		superLottoRequest.totalCollection = new HashMap<>();

		currentRequest = doubleColorRequest;
		records = new ArrayList<>();
		// records must exist before the adapter is built, since the adapter is given this same
		// list.
		adapter = new ColorRecordAdapter(records, this);
		gridView.setVerticalMargin(getResources().getDimensionPixelOffset(R.dimen.px15));
		gridView.setHorizontalMargin(getResources().getDimensionPixelOffset(R.dimen.px15));
		gridView.setAdapter(adapter);
		gridView.setNumColumns(3);
		adapter.setOnItemFocusChangeListener(this);
		// position indexes the page now shown in records, so the detail screen gets that record's
		// lotteryType and projectId.
		adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(MyColorActivity.this, ColorDetailActivity.class);
				intent.putExtra("category", records.get(position).lotteryType);
				intent.putExtra("id", records.get(position).projectId);
				startActivity(intent);
			}
		});
		gridFocusImage = (FocusImageView) findViewById(R.id.act_color_focusImageView);
		// The grid frame's padding follows the large text size from DisplayConfig.
		gridFocusImage.focusPadding = DisplayConfig.getInstance().getLargeTextSize();
		int normalColor = getResources().getColor(R.color.titleTextNormal);
		int selectedColor = getResources().getColor(R.color.titleTextSelected);
		int marginLeft = getResources().getDimensionPixelSize(R.dimen.title_marginLeft);
		int width = getResources().getDimensionPixelSize(R.dimen.px36);
		focusTitles.setTitles(
				new String[] { "双色球", "大乐透" },
				width, marginLeft, normalColor, selectedColor);
		focusTitles.setSelectedListener(titleSelectedListener);
		focusTitles.setOnFocusChangeListener(titleFocusListener);
		// The focus request is posted with a 300 ms delay instead of made at once, so it runs
		// after onCreate has returned.
		focusTitles.postDelayed(new Runnable() {

			@Override
			public void run() {
				focusTitles.requestFocus();

			}
		}, 300);

		// Runs last, after both beans, records and the adapter exist, since requestPageData and
		// its reply use all of them.
		requestPageData();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (rootLayout!=null && rootLayout.getBackground()!=null) {
			BitmapDrawable background=(BitmapDrawable) rootLayout.getBackground();
			// The background is detached from the view before the bitmap is recycled, so the view
			// no longer holds it.
			rootLayout.setBackground(null);
			final Bitmap bitmap = background.getBitmap();
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		System.gc();
	}

}
