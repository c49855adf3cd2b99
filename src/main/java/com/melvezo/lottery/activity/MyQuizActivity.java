/*
 * Shows the quiz entries for the user whose id and key are cached, as a two-column paged grid with
 * first, previous, next and last buttons. loadPageData requests the page in currentPage. When the
 * answer still matches that page, it stores the list in pageCache and copies it into items, the
 * list the adapter reads. The buttons move currentPage, then show a cached page or request it. A
 * floating focus frame follows the focused grid cell: it hides when a button takes focus, moves
 * onto the focused cell when scrolling is idle, and shifts with each scroll step. totalPages
 * starts at 0 and is set only by a response, so no button moves until a load has succeeded.
 */
package com.melvezo.lottery.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvezo.lottery.R;
import com.melvezo.lottery.adapter.BaseRecyclerAdapter;
import com.melvezo.lottery.adapter.MyQuizAdapter;
import com.melvezo.lottery.bean.MyQuizItemBean;
import com.melvezo.lottery.bean.RequestVo;
import com.melvezo.lottery.bean.UseInfoBean;
import com.melvezo.lottery.network.ApiManager;
import com.melvezo.lottery.util.BitmapUtils;
import com.melvezo.lottery.util.CacheManager;
import com.melvezo.lottery.util.DisplayConfig;
import com.melvezo.lottery.util.Logger;
import com.melvezo.lottery.view.FocusImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyQuizActivity extends BaseActivity implements View.OnClickListener,
        BaseRecyclerAdapter.OnItemFocusChangeListener  {
    private VerticalGridView gridView;
    /**
     * Frame drawn over the focused grid cell. Its focusPadding is set in onCreate from the display
     * config's large text size.
     */
    public FocusImageView focusImage;
    private MyQuizAdapter adapter;
    private TextView pageText, firstView, upView, nextView, lastView;
    private RelativeLayout rootLayout;
    private LinearLayout noDataLayout;
    /**
     * Pages already received, keyed by page number. Only non-empty lists are stored, so an empty
     * page is requested again each time it is reached.
     */
    private Map<Integer, ArrayList<MyQuizItemBean.DataEntity.ListEntity>> pageCache;
    /**
     * The list the adapter was built on. It is cleared and refilled in place, never replaced, so
     * notifyDataSetChanged shows the new contents.
     */
    private ArrayList<MyQuizItemBean.DataEntity.ListEntity> items;
    /**
     * One-based number of the page shown or being waited for.
     */
    private int currentPage = 1;
    /**
     * Page count from the latest response; 0 until the first one arrives.
     */
    private int totalPages;

    /**
     * Attached to the four page buttons. When focus moves from the grid to a button, the frame is
     * hidden so it does not stay over a cell.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                focusImage.setVisibility(View.INVISIBLE);
            }
        }
    };
    /**
     * Set on each focused cell. Tags 0 and 1 are the top row of the two-column grid, so pressing
     * up there moves focus to the last-page button and consumes the key. Other keys and rows fall
     * through to normal navigation.
     */
    View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean isConsumed = false;
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                if(keyCode == KeyEvent.KEYCODE_DPAD_UP && (int)v.getTag() < 2){
                    lastView.requestFocus();
                    isConsumed = true;
                }
            }
            return isConsumed;
        }
    };

    /**
     * Places the frame on the focused cell only when the grid is idle. While the grid scrolls,
     * onScrolled shifts the frame instead, and the idle callback calls this method again.
     */
    private void refreshFocusImage(){
        View view = gridView.findFocus();//获取焦点视图
        int state = gridView.getScrollState();//获取滚动状态
        if(state == RecyclerView.SCROLL_STATE_IDLE){
            focusImage.setVisibility(View.VISIBLE);
            focusImage.setPos(view);
        }
    }
    private void loadPageData(){
        // The cached user entry must be present, because its userId and userKey are read directly
        // into the request.
        UseInfoBean useInfoBean = (UseInfoBean) CacheManager.getInstance(this).get("islogin");
        // The page left is cleared meanwhile, so no item is shown under another page.
        items.clear();
        // Shows the new page number against the last known total before the answer comes.
        pageText.setText("第" + currentPage + "页/共" + totalPages + "页");
        adapter.notifyDataSetChanged();
        // Keeps the requested page so the callback can tell whether currentPage has moved on while
        // the request was running.
        final int page = currentPage;
        RequestVo requestVo = new RequestVo();
        requestVo.setMactivity(this);
        requestVo.setIsShowLoading(true);
        requestVo.setShouldCache(false);
        Map<String, String> map = new HashMap<String, String>();
        map.put("startTime", "2016-04-10");
        map.put("page", currentPage + "");
        // Eight entries per page, which is four rows of the two-column grid.
        map.put("pageSize", "8");
        map.put("userId", useInfoBean.userId);
        map.put("userKey", useInfoBean.userKey);
        // Names the bean the response is converted into; onSuccess casts the object to it.
        requestVo.setConvertBeanName("MyQuizItemBean");
        requestVo.setMap(map);
        requestVo.setRequestUrl("https://quiz.example/caibisai/jinCaiLists.shtml");
        requestVo.setResponseStatusListener(new ApiManager.ResponseStatusListener() {
            @Override
            public void onSuccess(Object object) {
               // An answer for a page already left is dropped; going back to it requests it again.
               if(object!=null && page == currentPage) {
                   MyQuizItemBean myQuizItemBean = (MyQuizItemBean) object;
                   // The total comes from a string in the response. For example, "3" lets next
                   // advance while currentPage is below 3.
                   totalPages = Integer.parseInt(myQuizItemBean.data.totalPageCount);

                   // A positive total hides the no-data layout; a total of 0 leaves it as it is.
                   if (totalPages > 0) {
                       noDataLayout.setVisibility(View.INVISIBLE);
                   }
                       pageText.setText("第" + currentPage + "页/共" + myQuizItemBean.data.totalPageCount + "页");

                   // An empty page is not cached and leaves the grid empty.
                   if(myQuizItemBean.data!=null&& myQuizItemBean.data.list!=null&&myQuizItemBean.data.list.size()>0){
                       //放进集合里
                       pageCache.put(currentPage,myQuizItemBean.data.list);
                       // Cleared again right before the refill, so the list holds exactly this
                       // page's entries.
                       items.clear();
                       items.addAll(myQuizItemBean.data.list);
                       Logger.log("TAG","竞猜的数据长度"+items.size());
                       adapter.notifyDataSetChanged();
                   }
               }
            }
            // A failed request leaves the grid empty and currentPage at the requested page;
            // nothing is retried.
            @Override
            public void onFailure(Object object) {

            }
            @Override
            public void onCache(Object object) {

            }
        });
        ApiManager.getInstance(this).requestGet(requestVo);
    }

    @Override
    public void onItemFocusChange(View v, boolean hasFocus, int position) {
        if (hasFocus){
            v.setTag(position);
            v.setOnKeyListener(keyListener);
            refreshFocusImage();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_quiz_tv_first:
                // Acts only once a total is known, and shows page 1 from pageCache, where the
                // first successful load stored it.
                if (totalPages > 0) {
                    currentPage = 1;
                    ArrayList<MyQuizItemBean.DataEntity.ListEntity> cachedItems = pageCache.get(currentPage);
                    if (cachedItems != null && cachedItems.size() > 0) {
                        this.items.clear();
                        this.items.addAll(cachedItems);
                        Logger.log("MyQuizActivity","集合的长度为"+this.items.size());
                        pageText.setText("第" + currentPage + "页/共" + totalPages + "页");
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.act_quiz_tv_up:
                // Steps back only when an earlier page exists within the known total. For example,
                // on page 3 of 5 it shows page 2 from the cache or requests it.
                if (currentPage > 1 && currentPage <= totalPages) {
                    currentPage--;
                    ArrayList<MyQuizItemBean.DataEntity.ListEntity> cachedItems = pageCache.get(currentPage);
                    if (cachedItems != null && cachedItems.size() > 0) {
                        this.items.clear();
                        this.items.addAll(cachedItems);
                        Logger.log("MyQuizActivity","集合的长度为"+this.items.size());
                        pageText.setText("第" + currentPage + "页/共" + totalPages + "页");
                        adapter.notifyDataSetChanged();
                    } else {
                        loadPageData();
                    }
                } else {
                    Toast.makeText(this, "已经是第一页", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.act_quiz_tv_next:
                // Advances while below the total; on page 5 of 5 it shows a last-page toast
                // instead.
                if (currentPage < totalPages) {
                    currentPage++;
                    ArrayList<MyQuizItemBean.DataEntity.ListEntity> cachedItems = pageCache.get(currentPage);
                    if (cachedItems != null && cachedItems.size() > 0) {
                        this.items.clear();
                        this.items.addAll(cachedItems);
                        Logger.log("MyQuizActivity","集合的长度为"+this.items.size());
                        pageText.setText("第" + currentPage + "页/共" + totalPages + "页");
                        adapter.notifyDataSetChanged();
                    } else {
                        loadPageData();
                    }
                } else {
                    Toast.makeText(this, "已经是最后一页", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.act_quiz_tv_last:
                // Jumps to the final page, for example page 5 when totalPages is 5, and requests
                // it if it was never loaded.
                if (totalPages > 0) {
                    currentPage = totalPages;
                    ArrayList<MyQuizItemBean.DataEntity.ListEntity> cachedItems = pageCache.get(currentPage);
                    if (cachedItems != null && cachedItems.size() > 0) {
                        this.items.clear();
                        this.items.addAll(cachedItems);
                        Logger.log("MyQuizActivity","集合的长度为"+this.items.size());
                        pageText.setText("第" + currentPage + "页/共" + totalPages + "页");
                        adapter.notifyDataSetChanged();
                    } else {
                        loadPageData();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_quiz);
        rootLayout =(RelativeLayout) findViewById(R.id.act_quiz_rl_root);
        gridView = (VerticalGridView) findViewById(R.id.act_quiz_gridview);
        focusImage = (FocusImageView) findViewById(R.id.act_quiz_focusImageView);
        pageText = (TextView) findViewById(R.id.act_quiz_tv_page);
        firstView = (TextView) findViewById(R.id.act_quiz_tv_first);
        upView = (TextView) findViewById(R.id.act_quiz_tv_up);
        nextView = (TextView) findViewById(R.id.act_quiz_tv_next);
        lastView = (TextView) findViewById(R.id.act_quiz_tv_last);
        noDataLayout = (LinearLayout)findViewById(R.id.act_quiz_ll_nodata);
        //背景图片,在onDestroy中回收
        Bitmap bitmap = BitmapUtils.decodeResource(this, R.mipmap.live_detail_bg);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        rootLayout.setBackground(drawable);
        firstView.setOnFocusChangeListener(focusListener);
        upView.setOnFocusChangeListener(focusListener);
        nextView.setOnFocusChangeListener(focusListener);
        lastView.setOnFocusChangeListener(focusListener);
        firstView.setOnClickListener(this);
        upView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        lastView.setOnClickListener(this);
        focusImage.focusPadding= DisplayConfig.getInstance().getLargeTextSize();
        // Two columns, which keyListener relies on when it treats positions 0 and 1 as the top
        // row.
        gridView.setNumColumns(2);
        gridView.setHorizontalMargin(getResources().getDimensionPixelOffset(R.dimen.px40));
        gridView.setVerticalMargin(getResources().getDimensionPixelOffset(R.dimen.px30));
        // Scrolls just enough to bring the focused item into view.
        gridView.setFocusScrollStrategy(VerticalGridView.FOCUS_SCROLL_ITEM);
        pageCache = new HashMap<>();
        items = new ArrayList<>();
        adapter = new MyQuizAdapter(items,this);
        gridView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {

            }
        });
        adapter.setOnItemFocusChangeListener(this);
        gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    refreshFocusImage();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Moves the frame opposite to the scroll so it stays over the same cell; a dy of
                // 40 moves it up 40 pixels.
                float y = focusImage.getY();
                focusImage.setY(y - dy);
            }
        });
        // Initial request, for page 1.
        loadPageData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the background before recycling its bitmap, so the view no longer draws it. The
        // cast relies on the background being the BitmapDrawable set in onCreate.
        if (rootLayout != null && rootLayout.getBackground() != null) {
            Bitmap bitmap = ((BitmapDrawable) rootLayout.getBackground()).getBitmap();
            rootLayout.setBackground(null);
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }
        // Asks for a garbage collection after the bitmap is released; the runtime may ignore the
        // request.
        System.gc();
    }
}
