/*
 * Lists collected courses and lets the screen switch between a plain view and an edit view where
 * each row shows a check box. The owner supplies rows through setData and switches modes with
 * setStatus, and both refresh the list. Each check-box toggle writes into the row's entity and
 * then reports the check flags of the whole list, in row order, to the CheckChange callback.
 * Clicks on a row's title or image hand its course id to StartCourse, and a click on the author
 * area opens TeacherActivity.
 */
package com.dralarex.education.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralarex.education.R;
import com.dralarex.education.entity.CllectEntity;
import com.dralarex.education.ui.activity.MyCollectActivity;
import com.dralarex.education.ui.activity.TeacherActivity;
import com.dralarex.education.ui.custom.RoundImageView;
import com.dralarex.education.util.AsyncImageLoaderImpl;
import com.dralarex.education.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends BaseAdapter {
	private Context context;
	private List<CllectEntity> list;
	/**
	 * In getView, 1 shows the check boxes and 0 hides them; any other value leaves each box's
	 * visibility as it already was.
	 */
	private int status = 0;// 0：非编辑状态，1：编辑状态

	public CollectAdapter(Context context, MyCollectActivity.CheckChange mCheckChange,
			MyCollectActivity.StartCourse mStartCourse) {
		this.context = context;
		this.mCheckChange = mCheckChange;
		this.mStartCourse = mStartCourse;
	}

	/**
	 * Switching back to 0 clears every entity's check flag before the refresh, so entering edit
	 * mode again starts with nothing selected.
	 */
	public void setStatus(int status) {
		this.status = status;
		if(status == 0){
			for(CllectEntity entity:list){
				entity.setIscheck(false);
			}
		}
		notifyDataSetChanged();
	}

	public void setData(List<CllectEntity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	private MyCollectActivity.CheckChange mCheckChange;
	private
	MyCollectActivity.StartCourse mStartCourse;

	@Override
	public int getCount() {
		// A null or empty list yields no rows, so the view asks for nothing before setData is
		// called.
		return list == null || list.size() == 0 ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the entity; clicks and bindings index list
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * One listener is shared by all rows, and it finds the row through the position stored in the
	 * button's tag. Example: with three rows and only the second box ticked, the callback receives
	 * [false, true, false].
	 */
	CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			List<Boolean> isCheckeds = new ArrayList<Boolean>();
			int position = (Integer) buttonView.getTag();
			list.get(position).setIscheck(isChecked);
			for (CllectEntity entity : list) {
				isCheckeds.add(entity.isIscheck());
			}
			mCheckChange.checkChange(isCheckeds);
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_collect, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(status == 1){
			holder.select.setVisibility(View.VISIBLE);
			// The tag is set before setChecked because setChecked fires the listener when a
			// recycled box changes state, and the listener must then read this row's position
			// rather than the one the view held before.
			holder.select.setTag(position);
			holder.select.setOnCheckedChangeListener(listener);
			holder.select.setChecked(list.get(position).isIscheck());
		}else if(status == 0){
			// Hidden boxes are still tagged and set from the entity, so their state already
			// matches when edit mode is turned on again.
			holder.select.setVisibility(View.GONE);
			holder.select.setTag(position);
			holder.select.setOnCheckedChangeListener(listener);
			holder.select.setChecked(list.get(position).isIscheck());
		}
		
		holder.name.setText(list.get(position).getCourseName());
		holder.person.setText(list.get(position).getAuthor());		
		holder.rl_person.setTag(position);
		// A fresh click listener is attached on each bind; rl_person, name and frame each keep
		// this row's position in their tag for Listrner to read.
		holder.rl_person.setOnClickListener(new Listrner());
		holder.time.setText(DateUtil.formatDate2(list.get(position)
				.getCreateDate()));
		holder.tv_bottom.setText(list.get(position).getDurationTime());
		// 170: audio courseware
		if (list.get(position).getCwType() == 170) {
			holder.type.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space in the layout.
			holder.type.setVisibility(View.INVISIBLE);
		}
		holder.name.setTag(position);
		holder.name.setOnClickListener(new Listrner());		
		holder.frame.setTag(position);
		holder.frame.setOnClickListener(new Listrner());
		AsyncImageLoaderImpl.loadImage(holder.iv_left, list.get(position)
				.getPathImg(), R.drawable.ico_default);// 加载图片
		return convertView;
	}

	/**
	 * Dispatches by view id and takes the row index from the tag set in getView. The title and the
	 * image both start the course with the entity's course id and -1L, and the author area passes
	 * getAuthorId() as the "authorId" extra.
	 */
	class Listrner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.name:
			case R.id.frame:
				mStartCourse.startCourse(list.get((Integer) v.getTag())
						.getCourseId(), -1L);
				break;
			
			case R.id.rl_person:
				Intent intent = new Intent(context,TeacherActivity.class);
				intent.putExtra("authorId", list.get((Integer)v.getTag()).getAuthorId());
				context.startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Holds the row's views, looked up once when the row is inflated and kept in the row's tag, so
	 * recycled rows skip findViewById.
	 */
	static class ViewHolder {
		RoundImageView iv_left;
		ImageView iv_bottom;
		TextView tv_bottom;
		TextView name;
		ImageView type;
		TextView person;
		TextView time;
		public ViewHolder(View convertView){
			iv_left = (RoundImageView) convertView
					.findViewById(R.id.iv_left);
			iv_bottom = (ImageView) convertView
					.findViewById(R.id.iv_bottom);
			tv_bottom = (TextView) convertView
					.findViewById(R.id.tv_bottom);
			name = (TextView) convertView.findViewById(R.id.name);
			type = (ImageView) convertView.findViewById(R.id.type);
			person = (TextView) convertView.findViewById(R.id.person);
			time = (TextView) convertView.findViewById(R.id.time);
			select = (CheckBox) convertView.findViewById(R.id.select);
			frame = (FrameLayout) convertView
					.findViewById(R.id.frame);
			rl_person = (RelativeLayout) convertView.findViewById(R.id.rl_person);
		}
		CheckBox select;
		FrameLayout frame;
		RelativeLayout rl_person;
	}
}
