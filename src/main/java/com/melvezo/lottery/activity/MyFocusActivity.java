/*
 * Shows the user's followed matches as a two-column grid, eight per page, with buttons to page
 * through them. The followed entries come from the CacheManager list under "attenationList".
 * requestPage sends the current page's ids and start times to the server, keeps the returned
 * details in pageCache, and onClick's paging buttons reuse pages already loaded. A FocusImageView
 * frame sits over either the view area or the delete area of the focused grid item, as chosen by
 * focusArea, which the D-pad left and right keys switch. A click in the delete area removes the
 * entry from the cached list and recomputes the pages.
 */
package com.melvezo.lottery.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvezo.lottery.R;
import com.melvezo.lottery.adapter.BaseRecyclerAdapter;
import com.melvezo.lottery.adapter.FocusAdapter;
import com.melvezo.lottery.bean.MyFocusItemBean;
import com.melvezo.lottery.bean.PlayList;
import com.melvezo.lottery.bean.RequestVo;
import com.melvezo.lottery.network.ApiManager;
import com.melvezo.lottery.util.BitmapUtils;
import com.melvezo.lottery.util.CacheManager;
import com.melvezo.lottery.util.DisplayConfig;
import com.melvezo.lottery.util.Logger;
import com.melvezo.lottery.view.FocusImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFocusActivity extends BaseActivity implements View.OnClickListener, BaseRecyclerAdapter
        .OnItemFocusChangeListener {

	private RelativeLayout rootLayout;
	private TextView pageText;
	private TextView firstButton;
	private TextView upButton;
	private TextView nextButton;
	private TextView lastButton;
	private VerticalGridView gridView;
	private LinearLayout noDataLayout;

	private FocusAdapter adapter;
	private ArrayList<MyFocusItemBean.DataEntity> focusItems;
	private ArrayList<PlayList.DataBean> attentionList;

	private FocusImageView focusImage;
	/**
	 * Selects which part of the focused item the frame marks and a click acts on. It is set back
	 * to 0 whenever a grid item gains focus.
	 */
	int focusArea; // 0,是查看。1，是删除
	private static String logTag = MyFocusActivity.class.getSimpleName();
	private int currentPage = 1;
	/**
	 * Holds the number of eight-entry pages in attentionList. It is 0 when nothing is followed,
	 * and then onCreate makes no request.
	 */
	private int totalPages; // 总页数

	/**
	 * Server results keyed by 1-based page number. Entries are added only by a successful
	 * requestPage; deleting an item trims the current page and drops the later ones.
	 */
	private Map<Integer, ArrayList<MyFocusItemBean.DataEntity>> pageCache;

	/**
	 * Hides the focus frame while one of the four paging buttons holds focus, because the frame
	 * only marks grid items.
	 */
	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				focusImage.setVisibility(View.INVISIBLE);
			}
		}
	};
	/**
	 * Is attached to each grid item as it gains focus. Left and right move between the two areas
	 * of the same item and consume the key only when the area changes, so a second right press
	 * goes on to the grid's own navigation. Up from position 0 or 1, the top row of the two-column
	 * grid, jumps to the last-page button.
	 */
	private View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					if (focusArea == 1) {
						focusArea = 0;
						updateFocusPosition();
						return true;
					}
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (focusArea == 0) {
						focusArea = 1;
						updateFocusPosition();
						return true;
					}
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) { // 第一行焦点上移到翻页按钮

					// The tag is the adapter position stored by onItemFocusChange, which always
					// sets it before it attaches this listener.
					int pos = (int) v.getTag();
					if (pos < 2) {
						lastButton.requestFocus();
						return true;
					}
				}
			}
			return false;
		}
	};

	/**
	 * Attaching the key listener here ties it to whichever item view holds focus. The stored
	 * position lets the up key detect the top row.
	 */
	@Override
	public void onItemFocusChange(View view, boolean hasFocus, int position) {
		if (hasFocus) {
			focusArea = 0;
			view.setTag(position);
			view.setOnKeyListener(keyListener);
			updateFocusPosition();
		}
	}

	/**
	 * Places the frame over the check or delete child of the grid's focused item view. The frame
	 * is made visible, but it only moves when the child's Y within its parent lies between 0 and
	 * the grid's Y plus height. Nothing happens if no view in the grid holds focus.
	 */
	private void updateFocusPosition() {
		if (focusArea == 0) {
			View rootView = gridView.findFocus(); //每个子项的容器
			if (rootView != null) {
				View view = rootView.findViewById(R.id.item_focus_rl_check);
				int top = (int) view.getY();
				focusImage.setVisibility(View.VISIBLE);
				if (top >= 0 && top <= gridView.getY() + gridView.getHeight()) {
					focusImage.setPos(view);
				}
			}
		} else if (focusArea == 1) {
			View rootView = gridView.findFocus();
			if (rootView != null) {
				View view = rootView.findViewById(R.id.item_focus_rl_focus);
				int top = (int) view.getY();
				focusImage.setVisibility(View.VISIBLE);
				if (top >= 0 && top <= gridView.getY() + gridView.getHeight()) {
					focusImage.setPos(view);
				}
			}

		}
	}

	/**
	 * 加载需要请求的接口的数据
	 */
	private void loadAttentionList() {
		// Rebuilds attentionList from the cache on each call, so after a deletion it matches the
		// stored list. If the cache holds nothing, the list stays empty and totalPages keeps its
		// previous value.
		attentionList.clear();
		List<PlayList.DataBean> cacheList = (List<PlayList.DataBean>) CacheManager.getInstance(this).get("attenationList");
		if (cacheList != null) {
			attentionList.addAll(cacheList);
			for (int i = 0; i < cacheList.size(); i++) {
				Log.d(logTag, cacheList.get(i).toString());
			}
			Logger.log(logTag, "数组的长度" + attentionList.size());
			// Rounds up to whole pages. For example, 17 entries give 17/8 = 2 full pages plus 1
			// partial page, so 3 pages, while 16 entries give exactly 2.
			int partialPage = attentionList.size() % 8 > 0 ? 1 : 0;
			totalPages = attentionList.size() / 8 + partialPage; // 当不够8个的时候，也要占用一页
			Logger.log(logTag, "总页数长度" + totalPages);
		}


	}

	/**
	 * Each paging case moves currentPage within 1..totalPages. It then shows that page from
	 * pageCache when the page is present and non-empty; otherwise it calls requestPage, which
	 * clears the grid and fetches the page. An empty cached page is handled like a missing one.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.act_focus_tv_up:
				// Going back only works from page 2 upward. On page 1, or when there are no pages,
				// the first-page toast appears instead.
				if (currentPage > 1 && currentPage <= totalPages) {
					currentPage--;
					ArrayList<MyFocusItemBean.DataEntity> cacheList = pageCache.get(currentPage);
					if (cacheList != null && cacheList.size() > 0) {
						focusItems.clear();
						focusItems.addAll(cacheList);
						Logger.log(logTag, "集合的长度为" + focusItems.size());
						pageText.setText("第" + currentPage + "页/共" + totalPages + "页");
						adapter.notifyDataSetChanged();
					} else {
						requestPage();
					}
				} else {
					Toast.makeText(this, "已经是第一页", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.act_focus_tv_first:
				if (totalPages > 0) {
					currentPage = 1;
					ArrayList<MyFocusItemBean.DataEntity> cacheList = pageCache.get(currentPage);
					if (cacheList != null && cacheList.size() > 0) {
						focusItems.clear();
						focusItems.addAll(cacheList);
						Logger.log(logTag, "集合的长度为" + focusItems.size());
						pageText.setText("第" + currentPage + "页/共" + totalPages + "页");
						adapter.notifyDataSetChanged();
					} else {
						requestPage();
					}
				}
				break;
			case R.id.act_focus_tv_next:
				// Going forward works while currentPage is below totalPages. When there are 0
				// pages, the last-page toast appears.
				if (currentPage < totalPages) {
					currentPage++;
					ArrayList<MyFocusItemBean.DataEntity> cacheList = pageCache.get(currentPage);
					if (cacheList != null && cacheList.size() > 0) {
						focusItems.clear();
						focusItems.addAll(cacheList);
						Logger.log(logTag, "集合的长度为" + focusItems.size());
						pageText.setText("第" + currentPage + "页/共" + totalPages + "页");
						adapter.notifyDataSetChanged();
					} else {
						requestPage();
					}

				} else {
					Toast.makeText(this, "已经是最后一页", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.act_focus_tv_last:
				if (totalPages > 0) {
					// The delete handler also comes here to step back when the current page no
					// longer exists.
					currentPage = totalPages;
					ArrayList<MyFocusItemBean.DataEntity> cacheList = pageCache.get(currentPage);
					if (cacheList != null && cacheList.size() > 0) {
						focusItems.clear();
						focusItems.addAll(cacheList);
						Logger.log(logTag, "集合的长度为" + focusItems.size());
						pageText.setText("第" + currentPage + "页/共" + totalPages + "页");
						adapter.notifyDataSetChanged();
					} else {
						requestPage();
					}
				}

				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_focus);
		rootLayout = (RelativeLayout) findViewById(R.id.act_focus_rl_root);
		pageText = (TextView) findViewById(R.id.act_focus_tv_page);
		firstButton = (TextView) findViewById(R.id.act_focus_tv_first);
		upButton = (TextView) findViewById(R.id.act_focus_tv_up);
		nextButton = (TextView) findViewById(R.id.act_focus_tv_next);
		lastButton = (TextView) findViewById(R.id.act_focus_tv_last);
		gridView = (VerticalGridView) findViewById(R.id.act_focus_gridview);
		noDataLayout = (LinearLayout) findViewById(R.id.act_focus_ll_nodata);
		// The decoded background bitmap is recycled in onDestroy.
		Bitmap bm = BitmapUtils.decodeResource(this, R.mipmap.live_detail_bg);
		BitmapDrawable drawable = new BitmapDrawable(getResources(), bm);
		rootLayout.setBackground(drawable);
		firstButton.setOnFocusChangeListener(focusListener);
		upButton.setOnFocusChangeListener(focusListener);
		nextButton.setOnFocusChangeListener(focusListener);
		lastButton.setOnFocusChangeListener(focusListener);
		firstButton.setOnClickListener(this);
		upButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		lastButton.setOnClickListener(this);
		// pageCache and attentionList must exist before loadAttentionList runs. loadAttentionList
		// also sets the totalPages value that the check at the end of onCreate uses to decide
		// whether to request page 1.
		pageCache = new HashMap<>();
		attentionList = new ArrayList<>();
		loadAttentionList();
		focusItems = new ArrayList<>();
		adapter = new FocusAdapter(focusItems, this);
		gridView.setVerticalMargin(getResources().getDimensionPixelOffset(R.dimen.px30));
		gridView.setHorizontalMargin(getResources().getDimensionPixelOffset(R.dimen.px40));
		gridView.setAdapter(adapter);
		// With two columns, positions 0 and 1 form the first row that the up key checks, and a
		// full page of eight fills four rows.
		gridView.setNumColumns(2);
		adapter.setOnItemFocusChangeListener(this);
		adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// 跳转到详情界面，position即当前页中的索引
				if (focusArea == 0) {
					// Reads the match from pageCache rather than focusItems. Once a page has
					// loaded, both hold the same items.
					Intent intent = new Intent(MyFocusActivity.this, LiveDetailActivity.class);
					intent.putExtra("matchId", pageCache.get(currentPage).get(position).id);
					intent.putExtra("homeTeam", pageCache.get(currentPage).get(position).homeTeam);
					intent.putExtra("awayTeam", pageCache.get(currentPage).get(position).awayTeam);
					intent.putExtra("status", pageCache.get(currentPage).get(position).status);
					intent.putExtra("startTime", pageCache.get(currentPage).get(position).startTime);
					startActivity(intent);
				} else if (focusArea == 1) { // 关注删除功能
					// Maps the position on the page to an index in the full list; for example,
					// page 2, position 3 gives (2-1)*8+3 = 11. The entry is removed from the
					// cached list, its own cache key (its id) is removed, and the shortened list
					// is stored back before attentionList is reloaded from it.
					ArrayList<MyFocusItemBean.DataEntity> cacheList = pageCache.get(currentPage);
					List<PlayList.DataBean> listBean = (List<PlayList.DataBean>) CacheManager.getInstance(MyFocusActivity.this)
							.get("attenationList");
					PlayList.DataBean bean = listBean.get((currentPage - 1) * 8 + position);
					listBean.remove((currentPage - 1) * 8 + position);
					CacheManager.getInstance(MyFocusActivity.this).remove(bean.getId());
					CacheManager.getInstance(MyFocusActivity.this).put("attenationList", (Serializable) listBean);
					loadAttentionList();
					// The deleted item is removed from the loaded page itself, so the current page
					// is not requested again and now holds one item fewer.
					cacheList.remove(position);
					pageCache.put(currentPage, cacheList);
					// The later pages have moved up by one match, so they are requested again.
					for (int page = currentPage + 1; page <= totalPages + 1; page++) {
						pageCache.remove(page);
					}
					focusItems.clear();
					focusItems.addAll(cacheList);
					adapter.notifyDataSetChanged();
					// Recomputes the page count from the reloaded list. Deleting the only item on
					// page 3 of 17 entries leaves 16 entries, and 16/8 gives 2 pages.
					totalPages = attentionList.size() / 8 + (attentionList.size() % 8  > 0 ? 1 : 0);
					if (totalPages == 0) {
						pageText.setText("第0页/共0页");
						noDataLayout.setVisibility(View.VISIBLE);
					} else {
						// Emptying the last page goes back to the new last page.
						if (currentPage > totalPages) {
							// Shows page totalPages from pageCache if it is loaded; otherwise it
							// requests that page.
							onClick(lastButton);
						}
						pageText.setText("第" + currentPage + "页/共" + totalPages + "页");
					}
				}
			}
		});
		focusImage = (FocusImageView) findViewById(R.id.focusImageView);
		focusImage.focusPadding = DisplayConfig.getInstance().getLargeTextSize();
		gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int state) {
				super.onScrollStateChanged(recyclerView, state);
				if (state == RecyclerView.SCROLL_STATE_IDLE) {
					updateFocusPosition();
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Moves the frame with the content during a scroll. When scrolling stops,
				// onScrollStateChanged snaps it onto the focused item.
				focusImage.setY(focusImage.getY() - dy);
			}
		});
		// With no followed entries, noDataLayout keeps the visibility set in the layout and no
		// request is made.
		if (totalPages > 0) {
			noDataLayout.setVisibility(View.INVISIBLE);
			requestPage();
		}
	}

	/**
	 * 请求页面
	 */
	private void requestPage() {
		// Sends the id and startTime of up to eight entries of currentPage as a JSON string. For
		// example, page 2 of 11 entries sends indices 8 to 10.
		// The page left is cleared meanwhile, so no item is shown or clicked under another page.
		focusItems.clear();
		pageText.setText("第" + currentPage + "页/共" + totalPages + "页");
		adapter.notifyDataSetChanged();
		// Saves the requested page so the response can be checked against the page shown when it
		// arrives.
		final int page = currentPage;
		RequestVo requestVo = new RequestVo();
		requestVo.setMactivity(this);
		requestVo.setIsShowLoading(true);
		requestVo.setShouldCache(false);
		Map map = new HashMap();
		StringBuffer buffer = new StringBuffer();
		if (attentionList.size() > 0) {
			// Walks indices (page-1)*8 up to page*8-1 and skips any past the end of the list.
			for (int i = (currentPage - 1) * 8; i < currentPage * 8; i++) {
				if (i < attentionList.size()) {
					// 本页最后一项后面不加逗号
					if (i < Math.min(currentPage * 8, attentionList.size()) - 1) {
						// For 11 entries on page 2, Math.min(16, 11) - 1 = 10. Indices 8 and 9
						// therefore end with a comma and index 10 does not, which keeps the array
						// valid JSON.
						buffer.append("{\"id\":\"" + attentionList.get(i).getId() + "\",\"startTime\":\"" +
								attentionList.get(i).getStartTime() + "\"},");
					} else {
						buffer.append("{\"id\":\"" + attentionList.get(i).getId() + "\",\"startTime\":\"" +
								attentionList.get(i).getStartTime() + "\"}");
					}
				}
			}
		}
		// When attentionList is empty, the request carries an empty data array.
		map.put("data", "{\"data\":[" + buffer.toString() + "]}");
		requestVo.setConvertBeanName("MyFocusItemBean");
		requestVo.setMap(map);
		requestVo.setRequestUrl("http://www.scores-service.example//app/jsbf/collect");
		requestVo.setResponseStatusListener(new ApiManager.ResponseStatusListener() {
			@Override
			public void onCache(Object o) {
			}

			@Override
			public void onSuccess(Object o) {
				// An answer for a page already left is dropped; going back to it requests it again.
				if (o != null && page == currentPage) {
					MyFocusItemBean myFocusItemBean = (MyFocusItemBean) o;
					// An empty answer is not cached, so the grid stays cleared and the page is
					// requested again on the next visit.
					if (myFocusItemBean.data != null && myFocusItemBean.data.size() > 0) {
						pageCache.put(currentPage, myFocusItemBean.data);
						focusItems.clear();
						focusItems.addAll(myFocusItemBean.data);
						pageText.setText("第" + currentPage + "页/共" + totalPages + "页");
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(MyFocusActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
					}

				}

			}

			@Override
			public void onFailure(Object o) {

			}
		});
		ApiManager.getInstance(this).requestPost(requestVo);
	}


	/**
	 * Releases the background bitmap decoded in onCreate. The background is detached before
	 * recycle so the view no longer draws that bitmap.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (rootLayout != null && rootLayout.getBackground() != null) {
			Bitmap bm = ((BitmapDrawable) rootLayout.getBackground()).getBitmap();
			rootLayout.setBackground(null);
			if (bm != null) {
				bm.recycle();
			}
		}
		System.gc();
	}
}
