/*
 * Shows one LottoView per group of integers. On bind, each view gets its group and the activity's
 * selectedTab. setGroups replaces the whole list and calls notifyDataSetChanged, so every visible
 * row is rebound and picks up the current tab at the same time.
 */
package com.melvezo.lottery.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvezo.lottery.R;
import com.melvezo.lottery.activity.SongCaiActivity;
import com.melvezo.lottery.view.LottoView;

import java.util.List;

public class LottoAdapter extends BaseRecyclerAdapter {
    private List<List<Integer>> groups;
    private SongCaiActivity activity;

    public LottoAdapter(SongCaiActivity activity, List<List<Integer>> groups) {
        this.groups = groups;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Throws if the adapter was constructed with null groups and setGroups has not yet
        // supplied a list.
        return groups.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        LottoViewHolder viewHolder = (LottoViewHolder) holder;
        // The type is read from the activity at bind time, so a changed selectedTab reaches only
        // rows bound after the change.
        viewHolder.lottoView.setLottoType(activity.selectedTab);
        viewHolder.lottoView.setData(groups.get(position));

    }

    /**
     * The new list is stored by reference. Editing it later without calling this method again does
     * not notify the RecyclerView.
     */
    public void setGroups(List<List<Integer>> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public BaseViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        return new LottoViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_lotto_gridview, parent, false));
    }

    public class LottoViewHolder extends BaseViewHolder {
        LottoView lottoView;

        public LottoViewHolder(View itemView) {
            super(itemView);
            lottoView = (LottoView) itemView.findViewById(R.id.lotto_view);
        }
    }
}
