/*
 * Shows a horizontally scrolling grid of four rows filled with 15 placeholder RecentlyQuiz items.
 * It moves a focus highlight owned by the activity onto whichever item gains focus. onCreate reads
 * the optional arguments, builds the list and the adapter, and fills the list before any view
 * exists. onViewCreated then configures the grid, attaches that adapter, and registers the focus
 * callback that positions or hides the highlight.
 */
package com.melvezo.lottery.fragment;

import android.os.Bundle;
import androidx.leanback.widget.HorizontalGridView;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvezo.lottery.R;
import com.melvezo.lottery.adapter.BaseRecyclerAdapter;
import com.melvezo.lottery.adapter.RecentlyQuizAdapter;
import com.melvezo.lottery.bean.RecentlyQuiz;
import com.melvezo.lottery.util.AnimUtils;
import com.melvezo.lottery.util.DisplayConfig;
import com.melvezo.lottery.util.ViewAnimationUtils;

import java.util.ArrayList;
import java.util.List;

public class RecentlyQuizFragment extends Fragment implements View.OnFocusChangeListener {

    private HorizontalGridView gridView;
    private ImageView focusView;
    private List<RecentlyQuiz> quizzes;

    private RecentlyQuizAdapter quizAdapter;
    private String paramOne;
    private String paramTwo;
    private int selectedIndex;
    private int animType = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recently_quiz, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = (HorizontalGridView) view.findViewById(R.id.hgv_content);
        // The highlight is looked up in the activity's layout, not this fragment's, so the host
        // activity must contain iv_focus.
        focusView = (ImageView) getActivity().findViewById(R.id.iv_focus);

        gridView.setNumRows(4);
        gridView.setFocusScrollStrategy(HorizontalGridView.FOCUS_SCROLL_PAGE);
        gridView.setHorizontalMargin(getResources().getDimensionPixelSize(R.dimen.px80));
        gridView.setVerticalMargin(getResources().getDimensionPixelSize(R.dimen.px30));
        // quizAdapter was created in onCreate, which runs before onViewCreated, so it is already
        // non-null here.
        gridView.setAdapter(quizAdapter);
        quizAdapter.setOnItemFocusChangeListener(new BaseRecyclerAdapter.OnItemFocusChangeListener() {
            @Override
            public void onItemFocusChange(View itemView, boolean hasFocus, int position) {
                if (hasFocus) {
                    selectedIndex = position;
                    // The highlight is animated onto the item only when the grid is idle. During a
                    // scroll it is made visible but not moved.
                    if (gridView.getScrollState() == HorizontalGridView.SCROLL_STATE_IDLE) {
                        ViewAnimationUtils.moveToView(focusView, itemView, animType, AnimUtils.DURATION, DisplayConfig.getInstance().getLargeTextSize());
                    }
                    focusView.setVisibility(View.VISIBLE);
                    animType = 1;
                } else {
                    // Hidden when an item loses focus, so it shows again only when the next item
                    // gains focus.
                    focusView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle saveBundle) {
        super.onCreate(saveBundle);
        // Both params stay null when no arguments were supplied.
        if (getArguments() != null) {
            paramOne = getArguments().getString("param1");
            paramTwo = getArguments().getString("param2");
        }
        quizzes = new ArrayList<>();
        // The adapter receives the list itself, so the items added next appear after
        // notifyDataSetChanged.
        quizAdapter = new RecentlyQuizAdapter(getActivity(), quizzes);
        for (int i = 0; i < 15; i++) {
            quizzes.add(new RecentlyQuiz());
        }
        quizAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }
}
