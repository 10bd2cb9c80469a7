/*
 * Fills the home grid with eight fixed cells, taking each cell's icon and name from two parallel
 * arrays indexed by position. There is no data list: getItem and getItemId both return the
 * position, so a click handler works from the position alone. Cells are recycled through a
 * ViewHolder kept in each cell's tag.
 */
package com.dralarex.education.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralarex.education.R;

/**
 * 首页九宫格。The cells come in the order HomeForChangDeActivity's onItemClickListener reads
 * the positions: 我的培训, 微课, 学习常德, 设置, 消息, 收藏, 我的提问, 学习进度.
 */
public class ChangDeHomeAdapter extends BaseAdapter {
	/**
	 * ICONS and NAMES must keep the same length and order; getCount uses NAMES, so a shorter ICONS
	 * would throw in getView.
	 */
	private static final int[] ICONS = { R.drawable.ic_home_cell_1, R.drawable.ic_home_cell_2,
			R.drawable.ic_home_cell_3, R.drawable.ic_home_cell_4, R.drawable.ic_home_cell_5,
			R.drawable.ic_home_cell_6, R.drawable.ic_home_cell_7, R.drawable.ic_home_cell_8 };
	private static final int[] NAMES = { R.string.home_cell_training, R.string.home_cell_weike,
			R.string.home_cell_changde, R.string.home_cell_setting, R.string.home_cell_message,
			R.string.home_cell_collect, R.string.home_cell_faq, R.string.home_cell_learning };
	private LayoutInflater mInflater;

	public ChangDeHomeAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return NAMES.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new cell is inflated only when no recycled one is given; in both cases the icon and
		// name are reset for the position.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_changde_home, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.icon.setImageResource(ICONS[position]);
		viewHolder.name.setText(NAMES[position]);
		return convertView;
	}

	static class ViewHolder {
		private ImageView icon;
		private TextView name;

		public ViewHolder(View convertView) {
			icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			name = (TextView) convertView.findViewById(R.id.tv_name);
		}
	}
}
