/*
 * Shows a list of courses, each with a title, author, date, duration, collect icon and an audio
 * marker. The owner hands in rows through updateList, getView binds them, and Listrner routes
 * clicks by view id. The title, image and play area start the course through StartCourse, and the
 * author area opens TeacherActivity. The collect icon runs Collect, which asks HomeController to
 * collect the course and, when the returned entity reports success, passes the row's position to
 * Collect.goCollect so the owner can update its data. A toast reports every outcome.
 */
package com.dralarex.education.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralarex.education.R;
import com.dralarex.education.common.SimpleCallback;
import com.dralarex.education.controller.HomeController;
import com.dralarex.education.entity.HomeNewCourseEntity;
import com.dralarex.education.entity.JsonResultEntity;
import com.dralarex.education.ui.activity.CourseClaSecondActivity;
import com.dralarex.education.ui.activity.TeacherActivity;
import com.dralarex.education.util.AsyncImageLoaderImpl;
import com.dralarex.education.util.DateUtil;
import com.dralarex.education.util.ToastUtil;

import java.util.List;

public class CourseAdapter extends BaseAdapter {
	private Context context;
	private List<HomeNewCourseEntity> list;
	private CourseClaSecondActivity.Collect mCollect;
	private CourseClaSecondActivity.StartCourse mStartCourse;
	public CourseAdapter(Context context,CourseClaSecondActivity.Collect mCollect,
			CourseClaSecondActivity.StartCourse mStartCourse) {
		this.context = context;
		this.mCollect = mCollect;
		this.mStartCourse = mStartCourse;
	}
	public void updateList(List<HomeNewCourseEntity> list){
		this.list = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list yields no rows, so the list shows nothing before updateList is called.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the entity; click handling reads list by index instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_home_child, null);
			holder = new Viewholder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (Viewholder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getName());
		holder.person.setText(list.get(position).getAuthorName());
		holder.rl_person.setTag(position);
		holder.rl_person.setOnClickListener(new Listrner());
		holder.time.setText(DateUtil.formatDate2(list.get(position).getCreateDate()));
		holder.tv_bottom.setText(list.get(position).getDurationTime());
		// 1 shows the collected icon and 2 the uncollected one; any other value leaves whatever
		// image the view last had.
		if (list.get(position).getIscollected() == 1) {
			holder.iv_bottom.setImageResource(R.drawable.icon_collected);
		} else if (list.get(position).getIscollected() == 2) {
			holder.iv_bottom.setImageResource(R.drawable.icon_no_collect);
		}
		// Listrner reads this tag to find both the row and its course id, so it is reset on every
		// bind.
		holder.iv_bottom.setTag(position);
		holder.iv_bottom.setOnClickListener(new Listrner());
		holder.name.setTag(position);
		holder.name.setOnClickListener(new Listrner());
		holder.frame.setTag(position);
		holder.frame.setOnClickListener(new Listrner());
		holder.rl_play.setTag(position);
		holder.rl_play.setOnClickListener(new Listrner());
		// 170: audio courseware
		if (list.get(position).getCwType() == 170) {
			holder.type.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the icon's space in the layout.
			holder.type.setVisibility(View.INVISIBLE);
		}
		AsyncImageLoaderImpl.loadImage(holder.iv_left, list.get(position)
				.getPathImg(), R.drawable.ico_default);// 加载图片
		return convertView;
	}

	/**
	 * rl_play joins name and frame in starting the course with the entity's id and -1L. The author
	 * area sends getAuthor() as the "authorId" extra.
	 */
	class Listrner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.name:
			case R.id.frame:
			case R.id.rl_play:
				mStartCourse.startCourse(list.get((Integer) v.getTag())
						.getId(), -1L);
				break;
			case R.id.iv_bottom:
				Collect((Integer)v.getTag(),list.get((Integer)v.getTag()).getId());				
				break;
			case R.id.rl_person:
				Intent intent = new Intent(context,TeacherActivity.class);
				intent.putExtra("authorId", list.get((Integer)v.getTag()).getAuthor());
				context.startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Views are looked up once at inflation and kept in the row's tag.
	 */
	static class Viewholder {
		ImageView iv_left;
		ImageView iv_bottom;
		TextView tv_bottom;
		TextView name;
		ImageView type;
		TextView person;
		TextView time;
		FrameLayout frame;
		RelativeLayout rl_play;
		RelativeLayout rl_person;
		public Viewholder(View convertView){
			name = (TextView) convertView.findViewById(R.id.name);
			type = (ImageView) convertView.findViewById(R.id.type);
			person = (TextView) convertView.findViewById(R.id.person);
			time = (TextView) convertView.findViewById(R.id.time);
			tv_bottom= (TextView) convertView.findViewById(R.id.tv_bottom);
			iv_left= (ImageView) convertView.findViewById(R.id.iv_left);
			iv_bottom= (ImageView) convertView.findViewById(R.id.iv_bottom);
			frame = (FrameLayout) convertView.findViewById(R.id.frame);
			rl_play = (RelativeLayout) convertView.findViewById(R.id.rl_play);
			rl_person = (RelativeLayout) convertView.findViewById(R.id.rl_person);
		}
	}

	/**
	 * 收藏课程
	 * 
	 * @param position
	 * @param courseId
	 */
	public void Collect(final int position,final long courseId) {
		// The position is captured when the icon is clicked, so it refers to the row's index as it
		// was at that moment. Only a JsonResultEntity whose result is true calls
		// mCollect.goCollect.
		HomeController.getInstance().goCollect(courseId,
				new SimpleCallback() {

					@Override
					public void onCallback(Object object) {
						if (object != null) {
							if (object instanceof JsonResultEntity) {
								JsonResultEntity entity = (JsonResultEntity) object;
								if (entity.isResult()) {
									mCollect.goCollect(position);
									ToastUtil.showLongToast(context,entity.getMessage()
											.toString());
								} else {
									// A refusal shows the server's message and leaves the owner's
									// data untouched.
									ToastUtil.showLongToast(context,entity.getMessage()
											.toString());
								}
							} else {
								// A null reply or one of another type both count as no usable
								// reply and show the generic network or service error.
								ToastUtil.showLongToast(context,R.string.tip_network_or_service_error);
							}
						} else {
							ToastUtil.showLongToast(context,
									R.string.tip_network_or_service_error);
						}
					}
				});
	}
}
