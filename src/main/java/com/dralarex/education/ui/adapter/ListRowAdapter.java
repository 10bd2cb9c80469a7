/*
 * Base for the list adapters: it owns one item list, inflates one layout per row and hands each
 * row and its item to the subclass's bind. Callers change rows by editing getList() and then
 * calling notifyDataSetChanged.
 */
package com.dralarex.education.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of rows of one layout, each bound from one item of the list.
 */
public abstract class ListRowAdapter<T> extends BaseAdapter {
	protected Context mContext;
	private final int mLayoutId;
	private final List<T> mData = new ArrayList<T>();

	public ListRowAdapter(Context context, int layoutId) {
		mContext = context;
		mLayoutId = layoutId;
	}

	/**
	 * Returns the live list, not a copy; changes show only after notifyDataSetChanged.
	 */
	public List<T> getList() {
		return mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are bound again, so bind must set every view it uses.
			convertView = View.inflate(mContext, mLayoutId, null);
		}
		bind(convertView, mData.get(position));
		return convertView;
	}

	/** Shows the item in the row. */
	protected abstract void bind(View row, T item);
}
