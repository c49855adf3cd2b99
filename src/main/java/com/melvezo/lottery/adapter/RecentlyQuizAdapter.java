/*
 * Supplies RecyclerView rows for recent quizzes, using the same row layout as MyQuizAdapter.
 * Binding only casts the holder and sets no data, so each row shows the layout's own content.
 */
package com.melvezo.lottery.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvezo.lottery.R;
import com.melvezo.lottery.bean.RecentlyQuiz;

import java.util.List;

public class RecentlyQuizAdapter extends BaseRecyclerAdapter {
    private LayoutInflater inflater;
    private List<RecentlyQuiz> recentlyQuizzes;

    /**
     * The list must be non-null, because getItemCount reads its size without a check.
     */
    public RecentlyQuizAdapter(Context context, List<RecentlyQuiz> recentlyQuizzes) {
        inflater = LayoutInflater.from(context);
        this.recentlyQuizzes = recentlyQuizzes;
    }

    @Override
    public int getItemCount() {
        return recentlyQuizzes.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        RecentlyQuizViewHolder viewHolder = (RecentlyQuizViewHolder) holder;
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without adding it to the parent.
        View view = inflater.inflate(R.layout.item_recently_gridview, parent, false);
        return new RecentlyQuizViewHolder(view);
    }

    public class RecentlyQuizViewHolder extends BaseViewHolder {
        public RecentlyQuizViewHolder(View itemView) {
            super(itemView);
        }
    }
}
