/*
 * Shows a five-column grid of placeholder items with left and right paging arrows. createView
 * finds the views and sets the grid spacing, then setupViews fills 20 placeholder strings into a
 * LastSeasonAdapter and attaches the listeners. When a grid item gains focus it gets
 * upFocusKeyListener, which sends D-pad up to the right arrow for views whose id is below 5. The
 * left arrow swallows D-pad up. Arrow clicks only show a toast.
 */
package com.melvezo.lottery.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.leanback.widget.VerticalGridView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvezo.lottery.R;
import com.melvezo.lottery.adapter.BaseRecyclerAdapter;
import com.melvezo.lottery.adapter.LastSeasonAdapter;
import com.melvezo.lottery.util.DisplayConfig;
import com.melvezo.lottery.view.FocusImageView;

import java.util.ArrayList;

public class MyLastSeasonFragment extends BaseFragment implements View.OnClickListener, BaseRecyclerAdapter.OnItemFocusChangeListener {

    private View rootView;
    private Activity activity;

    private FocusImageView focusImageView;
    private VerticalGridView gridView;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private TextView pageText;
    private TextView dateText;
    private LastSeasonAdapter gridAdapter;
    private ArrayList<String> items;

    private void setupViews() {
        items = new ArrayList<>();
        // Twenty identical strings fill four rows of the five-column grid.
        for (int i = 0; i < 20; i++) {
            items.add("sssss");
        }
        gridAdapter = new LastSeasonAdapter(items, activity);
        gridView.setAdapter(gridAdapter);

        gridAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        gridAdapter.setOnItemFocusChangeListener(this);

        // Focus cannot leave the left arrow upward, because blockUpKeyListener consumes the up
        // key.
        leftArrow.setOnKeyListener(blockUpKeyListener);
        leftArrow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        leftArrow.setOnClickListener(this);

        rightArrow.setOnClickListener(this);
        rightArrow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }

    /**
     * 禁用向上键
     */
    View.OnKeyListener blockUpKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of D-pad up is consumed. The key-up and every other key return
            // false and get default handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        return true;
                }
            }
            return false;
        }
    };

    /**
     * 向上键时，id小于5的view直接跳到向右箭头
     */
    View.OnKeyListener upFocusKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            if (event.getAction() == KeyEvent.ACTION_DOWN) {

                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // The test is on the view's id, not on the adapter position given to
                        // onItemFocusChange. Ids below 5 move focus to rightArrow and consume the
                        // key. Other ids fall through to false, so the grid moves focus normally.
                        if (v.getId() < 5) {
                            rightArrow.requestFocus();
                            return true;
                        }
                        break;
                }
            }
            return false;
        }
    };

    @Override
    public void onItemFocusChange(View gridViewItem, boolean hasFocus, int position) {
        if (hasFocus) {
            // Attached again each time an item gains focus, replacing any key listener the item
            // view already had.
            gridViewItem.setOnKeyListener(upFocusKeyListener);
        }
        gridView.findFocus();

        // 如果开始移动,那么返回
        if (gridView.getScrollState() != VerticalGridView.SCROLL_STATE_IDLE)
            return;
    }

    @Override
    public View createView(LayoutInflater inflate, ViewGroup viewGroup, Bundle save) {
        activity = getActivity();
        rootView = inflate.inflate(R.layout.fragment_my_lastseason, null);
        // The root was inflated with no parent, so match-parent LayoutParams are set on it
        // explicitly.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        rootView.setLayoutParams(params);

        pageText = (TextView) rootView.findViewById(R.id.frag_my_lastseason_tv_page);
        dateText = (TextView) rootView.findViewById(R.id.frag_my_lastseason_tv_date);
        leftArrow = (ImageView) rootView.findViewById(R.id.frag_my_lastseason_iv_left);
        rightArrow = (ImageView) rootView.findViewById(R.id.frag_my_lastseason_iv_right);
        gridView = (VerticalGridView) rootView.findViewById(R.id.frag_my_lastseason_gridview);
        focusImageView = (FocusImageView) rootView.findViewById(R.id.frag_my_lastseason_focusImageView);

        // The focus frame padding is taken from DisplayConfig's large text size, the same value
        // the other grid fragments use.
        focusImageView.focusPadding = DisplayConfig.getInstance().getLargeTextSize();

        gridView.setHorizontalMargin(getResources().getDimensionPixelOffset(R.dimen.px15));
        gridView.setVerticalMargin(getResources().getDimensionPixelOffset(R.dimen.px15));
        // Five columns, matching the placeholder count of 20 as four full rows.
        gridView.setNumColumns(5);
        gridView.setFocusScrollStrategy(VerticalGridView.FOCUS_SCROLL_ITEM);
        setupViews();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Both arrows only show a toast; no paging state changes.
        switch (v.getId()) {
            //上一页
            case R.id.frag_my_lastseason_iv_left:
                Toast.makeText(activity, "上一页", Toast.LENGTH_SHORT).show();
                break;
            //下一页
            case R.id.frag_my_lastseason_iv_right:
                Toast.makeText(activity, "下一页", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
