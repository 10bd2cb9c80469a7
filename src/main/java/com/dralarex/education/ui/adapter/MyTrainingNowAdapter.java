/*
 * Shows the list of MyTrainingEntity classes passed to the constructor. Each row shows a logo,
 * name, member count, start–end date range and the class description. The list is held by
 * reference and returned by getList, and no setter refreshes the adapter, so callers must call
 * notifyDataSetChanged after changing it.
 */
package com.dralarex.education.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralarex.education.R;
import com.dralarex.education.entity.MyTrainingEntity;
import com.dralarex.education.util.AsyncImageLoaderImpl;
import com.dralarex.education.util.DateUtil;

import java.util.List;

public class MyTrainingNowAdapter extends BaseAdapter {

	private Context mContext;
	private List<MyTrainingEntity> mData;
	/**
	 * Scratch field that getView overwrites with the row it is binding; it carries nothing between
	 * calls.
	 */
	private MyTrainingEntity mMyTrainingEntity;

	public MyTrainingNowAdapter(Context context, List<MyTrainingEntity> data) {

		mContext = context;
		mData = data;

	}

	public List<MyTrainingEntity> getList() {
		return mData;
	}

	@Override
	public int getCount() {
		// mData must be non-null; the constructor does not check it.
		return mData.size();
	}

	@Override
	public Object getItem(int index) {
		return mData.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.item_my_training_before, null);

			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		mMyTrainingEntity = mData.get(position);
		// Unlike the pass-state adapter, this one passes R.drawable.ico_default as a third
		// argument to loadImage.
		AsyncImageLoaderImpl.loadImage(viewHolder.class_img,
				mMyTrainingEntity.getLogoPath(),R.drawable.ico_default);
		viewHolder.class_name.setText(mMyTrainingEntity.getName());
		// The member count is followed by a fixed suffix character.
		viewHolder.class_count.setText(mMyTrainingEntity.getUserNum() + "人");
		// Start and end dates are formatted separately and joined with '-'.
		viewHolder.class_time.setText(DateUtil.calendarToPostTimePoint(mMyTrainingEntity
				.getStartDate())
				+ "-"
				+ DateUtil.calendarToPostTimePoint(mMyTrainingEntity.getEndDate()));
		viewHolder.class_intro.setText(mMyTrainingEntity.getDescription());
		return convertView;
	}

	class ViewHolder {
		public TextView class_name, class_count, class_time, class_intro;
		public ImageView class_img;

		public ViewHolder(View item) {

			class_name = (TextView) item.findViewById(R.id.class_name);
			class_count = (TextView) item.findViewById(R.id.class_count);
			class_time = (TextView) item.findViewById(R.id.class_time);
			class_img = (ImageView) item.findViewById(R.id.class_img);
			class_intro = (TextView) item.findViewById(R.id.class_intro);

		}
	}
}
