/*
 * Shows a two-column grid of quiz entries built from 20 empty ListEntity objects. createView
 * inflates the layout, finds the views, sets the spacing and column count, and then calls
 * setupViews to attach a MyQuizAdapter. The click and focus callbacks are registered with empty
 * bodies.
 */
package com.melvezo.lottery.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.leanback.widget.VerticalGridView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvezo.lottery.R;
import com.melvezo.lottery.adapter.BaseRecyclerAdapter;
import com.melvezo.lottery.adapter.MyQuizAdapter;
import com.melvezo.lottery.bean.MyQuizItemBean;
import com.melvezo.lottery.util.DisplayConfig;
import com.melvezo.lottery.view.FocusImageView;

import java.util.ArrayList;

public class MyRecentlyQuizFragment extends BaseFragment implements BaseRecyclerAdapter.OnItemFocusChangeListener {

    private View rootView;
    private Activity activity;

    private TextView pageText;
    private FocusImageView focusImageView;
    private VerticalGridView gridView;
    private MyQuizAdapter quizAdapter;
    private ArrayList<MyQuizItemBean.DataEntity.ListEntity> items;

    private void setupViews() {
        items = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            // ListEntity is an inner class of DataEntity, which is an inner class of
            // MyQuizItemBean, so each item needs fresh outer instances to be created.
            items.add(new MyQuizItemBean().new DataEntity().new ListEntity());
        }
        quizAdapter = new MyQuizAdapter(items, activity);
        gridView.setAdapter(quizAdapter);

        quizAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        quizAdapter.setOnItemFocusChangeListener(this);

    }

    View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Always returns false, so no key is consumed and the default focus handling runs.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        v.getId();
                        break;
                }
            }
            return false;
        }
    };
    @Override
    public void onItemFocusChange(View gridViewItem, boolean hasFocus, int position) {
    }

    @Override
    public View createView(LayoutInflater inflate, ViewGroup viewGroup, Bundle save) {
        activity = getActivity();
        rootView = inflate.inflate(R.layout.fragment_my_recentlyquiz, null);
        // The root was inflated with no parent, so match-parent LayoutParams are set on it
        // explicitly.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        rootView.setLayoutParams(params);

        pageText = (TextView) rootView.findViewById(R.id.frag_my_recentlyquiz_tv_page);
        gridView = (VerticalGridView) rootView.findViewById(R.id.frag_my_recentlyquiz_gridview);
        focusImageView = (FocusImageView) rootView.findViewById(R.id.frag_my_recentlyquiz_focusImageView);

        // The focus frame padding comes from DisplayConfig's large text size.
        focusImageView.focusPadding = DisplayConfig.getInstance().getLargeTextSize();

        gridView.setHorizontalMargin(getResources().getDimensionPixelOffset(R.dimen.px40));
        gridView.setVerticalMargin(getResources().getDimensionPixelOffset(R.dimen.px30));
        // Two columns spaced px40 apart horizontally and px30 vertically.
        gridView.setNumColumns(2);
        gridView.setFocusScrollStrategy(VerticalGridView.FOCUS_SCROLL_ITEM);
        setupViews();

        return rootView;
    }

}
