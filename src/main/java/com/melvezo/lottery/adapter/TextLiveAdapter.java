/*
 * Lists text commentary entries; each row shows the entry's time followed by an apostrophe, then
 * the first non-null of three content fields. The constructor keeps the given list by reference,
 * or an empty list for null, and each bind reads it by position.
 */
package com.melvezo.lottery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvezo.lottery.R;
import com.melvezo.lottery.bean.TextLiveBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字直播adapter
 */
public class TextLiveAdapter extends BaseRecyclerAdapter {
    private List<TextLiveBean.DataBean> items = new ArrayList<>();

    public TextLiveAdapter(List<TextLiveBean.DataBean> beans) {
        if (beans != null) {
           items = beans;
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0: items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        TextLiveViewHolder viewHolder  = (TextLiveViewHolder) holder;
        // getItemId is overridden neither here nor in the base, so the id comes from
        // RecyclerView's default, NO_ID (-1).
        viewHolder.rootView.setId((int) getItemId(position));
        viewHolder.bind(position);
    }


    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_play_item_two, null);
        return new TextLiveViewHolder(view);
    }


    public class TextLiveViewHolder extends BaseViewHolder{
        private View rootView;
        private TextView timeView,contentView;
        public TextLiveViewHolder(View view) {
            super(view);
            rootView = view;
            timeView = (TextView) view.findViewById(R.id.item_paly_item_time);
            contentView = (TextView) view.findViewById(R.id.item_paly_item_content);
        }
        public void bind(int position){
            // A time of 45 shows as 45'.
            timeView.setText(items.get(position).getTime() + "'");

            String content_zh = items.get(position).getContent_zh();
            String content_zht = items.get(position).getContent_zht();
            String content_en = items.get(position).getContent_en();
            // Only null is tested, so an empty Chinese string is still shown over the others; when
            // all three are null the text is set to null.
            if(content_zh!=null){
                contentView.setText(content_zh);
            }else if(content_zht!=null){
                contentView.setText(content_zht);
            }else {
                contentView.setText(content_en);
            }

        }
    }
}
