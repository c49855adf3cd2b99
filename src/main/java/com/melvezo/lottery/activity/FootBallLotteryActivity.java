/*
 * Shows a football match schedule in a list, nine matches per page, on a screen driven by a
 * remote's D-pad. onCreate builds the views and binds the adapter to pageMatches, then loadMatches
 * fetches the whole schedule into matchList. showPage copies the slice for the current page from
 * matchList into pageMatches. The previous and next buttons change currentPage and slice again. A
 * delayed handler post moves focus to the previous-page button after creation and after each
 * resume, and onDestroy cancels pending posts and frees the background bitmap.
 */
package com.melvezo.lottery.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melvezo.lottery.R;
import com.melvezo.lottery.adapter.MatchAdapter;
import com.melvezo.lottery.bean.MatchVo;
import com.melvezo.lottery.bean.RequestVo;
import com.melvezo.lottery.network.ApiManager;
import com.melvezo.lottery.util.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Page:竞彩足球
 */
public class FootBallLotteryActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private ListView listView;
    private List<MatchVo.MatchList> matchList;
    private List<MatchVo.MatchList> pageMatches;  //分页展示的赛程
    private MatchAdapter adapter;
    private Button lastPageButton;
    private Button nextPageButton;
    /**
     * Zero-based index of the page on screen. It starts at 0 and changes only in onClick.
     */
    private int currentPage;
    LinearLayout rootLayout;

    /**
     * Handler on the thread that creates the activity. It is used only for the delayed focus
     * posts, which onDestroy removes.
     */
    private Handler handler = new Handler() {
    };

    /**
     * Refills pageMatches in place with matchList entries from pageIndex*9 up to the next multiple
     * of nine or the end of the list. The adapter holds pageMatches, so notifyDataSetChanged shows
     * the new page. Example: with 20 matches, page 2 copies indices 18 and 19. The range check
     * reads the field currentPage, and every caller here passes currentPage.
     */
    private void showPage(int pageIndex) {
        if (currentPage < 0 || currentPage > matchList.size() / 9) {
            return;
        }
        pageMatches.clear();
        for (int i = pageIndex * 9; i < (pageIndex + 1) * 9 && i < matchList.size(); i++) {
            pageMatches.add(matchList.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    //获取赛程列表
    private void loadMatches() {
        // The request shows a loading indicator, skips the cache, and has its response converted
        // to MatchVo by the name set below.
        RequestVo requestVo = new RequestVo();
        requestVo.setMactivity(this);
        requestVo.setIsShowLoading(true);
        requestVo.setShouldCache(false);
        Map<String, String> params = new HashMap<>();
        params.put("lotteryId", "1");
        requestVo.setConvertBeanName("MatchVo");
        requestVo.setMap(params);
        requestVo.setRequestUrl("http://mw.lotterydata.example/html5/kjinfoByIssue.shtml");
        requestVo.setResponseStatusListener(new ApiManager.ResponseStatusListener() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    // The list is replaced, not appended to, so a repeated load leaves no
                    // duplicates. The page currently selected is then sliced again.
                    matchList.clear();
                    MatchVo matchVo = (MatchVo) result;
                    matchList.addAll(matchVo.getMatchList());
                    showPage(currentPage);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Object error) {

            }

            @Override
            public void onCache(Object result) {

            }
        });
        ApiManager.getInstance(FootBallLotteryActivity.this).requestGet(requestVo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_last_page:
                if (currentPage > 0) {
                    currentPage--;
                    showPage(currentPage);
                }
                break;
            case R.id.id_next_page:
                // The last page index is (size - 1) / 9. It is 2 for 20 matches and 1 for 18. For
                // an empty list, -1 / 9 truncates to 0, so next does nothing.
                if (currentPage < (matchList.size() - 1) / 9) {
                    currentPage++;
                    showPage(currentPage);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_football);

        rootLayout = (LinearLayout) findViewById(R.id.id_root_view);
        // The decoded bitmap is owned by this background drawable and is recycled in onDestroy.
        BitmapDrawable drawable = new BitmapDrawable(getResources(), BitmapUtils.decodeResource(this,R.mipmap.main_bg));
        rootLayout.setBackground(drawable);
        lastPageButton = (Button) findViewById(R.id.id_last_page);
        nextPageButton = (Button) findViewById(R.id.id_next_page);
        listView = (ListView) findViewById(R.id.id_listview);
        listView.setItemsCanFocus(false);

        matchList = new ArrayList<>();
        pageMatches = new ArrayList<>();  //每页显示的分页数据
        lastPageButton.setOnFocusChangeListener(this);
        nextPageButton.setOnFocusChangeListener(this);
        lastPageButton.setOnClickListener(this);
        nextPageButton.setOnClickListener(this);
        // The adapter is bound to pageMatches, not matchList, so only the slice filled by showPage
        // is displayed.
        adapter = new MatchAdapter(this, pageMatches);
        listView.setAdapter(adapter);

        // Focus is requested one second later rather than at once. onResume posts the same
        // request.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lastPageButton.requestFocus();
            }
        }, 1000);
        loadMatches();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending focus posts so none runs against the destroyed views.
        handler.removeCallbacksAndMessages(null);
        if (rootLayout != null){
            if (rootLayout.getBackground() != null) {
                // The background was set from a BitmapDrawable in onCreate, so the cast holds.
                // Detaching the drawable before recycle keeps the view from drawing a recycled
                // bitmap.
                Bitmap bitmap = ((BitmapDrawable) rootLayout.getBackground()).getBitmap();
                rootLayout.setBackground(null);
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
        System.gc();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:

                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // DOWN is consumed unless both page buttons report focus at once. Otherwise it
                // goes to the default handling.
                if (!lastPageButton.hasFocus() || !nextPageButton.hasFocus()) {
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            // LEFT and RIGHT break out of the switch and reach the default handling below.
            case KeyEvent.KEYCODE_DPAD_LEFT:

                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:

                break;
            default:
                return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lastPageButton.requestFocus();
            }
        }, 1000);
    }
}
