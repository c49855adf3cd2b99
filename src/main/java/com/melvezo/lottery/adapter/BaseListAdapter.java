/*
 * Generic ListView adapter base that holds the item list, the context and a layout inflater
 * obtained from that context. Count and item lookups read the list directly, and item ids are
 * positions. Subclasses override getView, because the base returns an empty View.
 */
package com.melvezo.lottery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> items;
    protected Context context;
    /** View动态加载器 */
    private LayoutInflater inflater;
    private final Object lock = new Object();
    /** 数据是否改变过 */
    private boolean dataChanged = true;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public BaseListAdapter(Context context, List<T> items) {
        init(context, items);
    }

    /**
     * 初始化方法
     *
     * @param context 上下文
     */
    private void init(Context context, List<T> items) {
        this.context = context;
        inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is kept by reference, so a caller that changes it must then call
        // notifyDataSetChanged.
        this.items = items;
    }

    public Context getContext() {
        return this.context;
    }

    public LayoutInflater getInflater() {
        return this.inflater;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids change when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return new View(context);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        dataChanged = true;
    }
}
