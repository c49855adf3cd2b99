/*
 * Holds one inflated list row and caches its child views by id, for list adapters that reuse rows.
 * obtain either inflates a new row and stores the holder in the row's tag, or reads the holder
 * back from a reused row's tag. findView looks up each id once and then serves it from the cache,
 * and setText chains on it.
 */
package com.melvezo.lottery.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CommonViewHolder {
    private final SparseArray<View> views;
    private View convertView;
    private int position;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * On reuse, layoutId and position are ignored, so a reused row must come from the same layout.
     */
    public static CommonViewHolder obtain(Context context, View convertView, ViewGroup parent,
            int layoutId, int position) {
        if (convertView == null) {
            return new CommonViewHolder(context, parent, layoutId, position);
        } else {
            return (CommonViewHolder) convertView.getTag();
        }
    }

    public View getRootView() {
        return convertView;
    }

    /**
     * An id that is not in the row caches null, so it is looked up again on every call and returns
     * null. The cast is unchecked, so a wrong type fails where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewID) {
        View view = views.get(viewID);
        if (view == null) {
            view = convertView.findViewById(viewID);
            views.put(viewID, view);
        }
        return (T) view;
    }

    public CommonViewHolder setText(int viewId, String str) {
        TextView tv = findView(viewId);
        tv.setText(str);
        return this;
    }
}
