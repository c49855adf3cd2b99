/*
 * Supplies a generic list adapter whose rows all use one layout id and come from a typed list.
 * getView obtains a CommonViewHolder for the position and passes it, with that row's item, to the
 * subclass's bindView. It then returns the holder's root view as the row.
 */
package com.melvezo.lottery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseItemAdapter<T> extends BaseAdapter {
	protected final int layoutId;
	protected List<T> items;
	protected LayoutInflater inflater;
	protected Context context;
	/**
	 * The value -1 means the row count follows items.size(). Any other value is returned by
	 * getCount as it is, whatever the list holds.
	 */
	protected int count = -1;

	public BaseItemAdapter(Context context, List<T> items, int layoutId) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
		this.layoutId = layoutId;
	}

	private CommonViewHolder createHolder(int position, View convertView,
			ViewGroup parent) {
		return CommonViewHolder.obtain(context, convertView, parent, layoutId, position);
	}

	@Override
	public int getCount() {
		return count == -1 ? items.size() : count;
	}

	@Override
	public T getItem(int position) {
		return count == -1 ? items.get(position) : items.get(count % items.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonViewHolder holder = createHolder(position, convertView, parent);
		bindView(holder, position, getItem(position));
		return holder.getRootView();
	}

	public abstract void bindView(CommonViewHolder holder, int position,
			T item);
}
