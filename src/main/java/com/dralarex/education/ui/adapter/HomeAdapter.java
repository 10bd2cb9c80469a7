/*
 * Feeds an ExpandableListView with two fixed groups: group 0 lists new courses from newList and
 * group 1 lists the user's courses from userList, both supplied together through setData. Every
 * child row uses one layout and one Viewholder. Each clickable part of a row is tagged with a
 * "group:child" string, which the inner Listrner parses back to find the list and entry. Author
 * clicks open TeacherActivity, and title, frame or play clicks go to the StartCourse callback. The
 * collect icon calls Collect, which asks HomeController and, on success, reports back through the
 * Collect callback.
 */
package com.dralarex.education.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralarex.education.R;
import com.dralarex.education.common.SimpleCallback;
import com.dralarex.education.controller.HomeController;
import com.dralarex.education.entity.HomeNewCourseEntity;
import com.dralarex.education.entity.HomeUserCourseEntity;
import com.dralarex.education.entity.JsonResultEntity;
import com.dralarex.education.ui.activity.HomeForChangDeActivity;
import com.dralarex.education.ui.activity.TeacherActivity;
import com.dralarex.education.util.AsyncImageLoaderImpl;
import com.dralarex.education.util.DateUtil;
import com.dralarex.education.util.ToastUtil;

import java.util.List;

public class HomeAdapter extends BaseExpandableListAdapter {

	/**
	 * Group titles indexed by group position; the array length fixes the group count at two.
	 */
	private String[] group = {"本周上新","正在学..."};
	
	/**
	 * Null until setData is called; getChildrenCount treats null as zero children.
	 */
	private List<HomeNewCourseEntity> newList;
	
	private List<HomeUserCourseEntity> userList;
	
	private Context context;
	
	/**
	 * Used only to read the expansion state that picks the group arrow drawable.
	 */
	private ExpandableListView expandableListView;
	
	/**
	 * Receives a course id and a grade id when a row's title, frame or play area is clicked.
	 */
	private HomeForChangDeActivity.StartCourse mStartCourse;
	
	/**
	 * Told the group and child position after the server accepts a collect request.
	 */
	private HomeForChangDeActivity.Collect mCollect;
	
	public HomeAdapter(Context context,ExpandableListView expandableListView,HomeForChangDeActivity.StartCourse mStartCourse,HomeForChangDeActivity.Collect mCollect) {
		this.context = context;
		this.expandableListView = expandableListView;
		this.mStartCourse = mStartCourse;
		this.mCollect = mCollect;
	}
	
	/**
	 * Stores both references together and redraws, so the two groups always change at the same
	 * time.
	 */
	public void setData(List<HomeNewCourseEntity> newList,List<HomeUserCourseEntity> userList){
		this.newList = newList;
		this.userList = userList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getGroupCount() {
		return group.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if(groupPosition == 0){
			return newList == null || newList.size() == 0 ? 0:newList.size();
		}else{
			return userList == null || userList.size() == 0 ? 0:userList.size();
		}
		
		
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.group[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// No null check here, so this only works while the chosen list actually holds
		// childPosition.
		return groupPosition == 0 ? newList.get(childPosition):userList.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is only the position inside its group, so the first child of each group gets id
		// 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Viewholder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home_group, null);
			holder = new Viewholder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (Viewholder)convertView.getTag();
		}
		
		holder.group_title.setText(this.group[groupPosition]);
		// Expansion is read from the list view itself rather than the isExpanded argument: the up
		// arrow is shown when expanded and the down arrow when collapsed.
		if(expandableListView.isGroupExpanded(groupPosition)){
			holder.group_state.setBackgroundResource(R.drawable.group_up);
		}else{
			holder.group_state.setBackgroundResource(R.drawable.group_down);
		}
		
		return convertView;
	}

	@SuppressLint("NewApi")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Viewholder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home_child, null);
			holder = new Viewholder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (Viewholder)convertView.getTag();
		}
		
		// Both cases run the same steps, reading from the two entity types through different
		// getters; group positions other than 0 and 1 leave the row as it was.
		switch (groupPosition) {
		case 0:
			holder.name.setText(this.newList.get(childPosition).getName());
			
			holder.person.setText(this.newList.get(childPosition).getAuthorName());
			// The tag has the form "group:child", e.g. "1:3" for the fourth row of the second
			// group, and Listrner splits it on ':' to locate the entry.
			holder.rl_person.setTag(groupPosition+":"+childPosition);
			holder.rl_person.setOnClickListener(new Listrner());
			
			holder.name.setTag(groupPosition+":"+childPosition);
			holder.name.setOnClickListener(new Listrner());
			holder.frame.setTag(groupPosition+":"+childPosition);
			holder.frame.setOnClickListener(new Listrner());
			holder.rl_play.setTag(groupPosition+":"+childPosition);
			holder.rl_play.setOnClickListener(new Listrner());
			holder.time.setText(DateUtil.formatDate2(this.newList.get(childPosition).getCreateDate()));
			// The duration is parsed with Long.valueOf before formatting, so a non-numeric
			// duration throws NumberFormatException here.
			holder.tv_bottom.setText(DateUtil.formatLongToTimeStr(Long.valueOf(this.newList.get(childPosition).getDuration())));
			
			// 1 shows the collected icon and 2 the not-collected icon; any other value keeps
			// whatever image the reused row last had.
			if(this.newList.get(childPosition).getIscollected() == 1){
				holder.iv_bottom.setImageResource(R.drawable.icon_collected);
			}else if(this.newList.get(childPosition).getIscollected() == 2){
				holder.iv_bottom.setImageResource(R.drawable.icon_no_collect);
			}
			holder.iv_bottom.setTag(groupPosition+":"+childPosition);
			holder.iv_bottom.setOnClickListener(new Listrner());
			
			// The type marker shows only when the value is 170; INVISIBLE still keeps its space in
			// the layout.
			if(this.newList.get(childPosition).getCwType() == 170){
				holder.type.setVisibility(View.VISIBLE);
			}else{
				holder.type.setVisibility(View.INVISIBLE);
			}
			
			AsyncImageLoaderImpl.loadImage(holder.iv_left, newList.get(childPosition).getPathImg(), R.drawable.app_icon);
			break;
		case 1:
			holder.name.setText(this.userList.get(childPosition).getCourseName());
			
			holder.person.setText(this.userList.get(childPosition).getCourseAuthorName());
			holder.rl_person.setTag(groupPosition+":"+childPosition);
			holder.rl_person.setOnClickListener(new Listrner());
			
			holder.name.setTag(groupPosition+":"+childPosition);
			holder.name.setOnClickListener(new Listrner());
			holder.frame.setTag(groupPosition+":"+childPosition);
			holder.frame.setOnClickListener(new Listrner());
			holder.rl_play.setTag(groupPosition+":"+childPosition);
			holder.rl_play.setOnClickListener(new Listrner());
			holder.time.setText(DateUtil.formatDate2(this.userList.get(childPosition).getCreateDate()));
			holder.tv_bottom.setText(DateUtil.formatLongToTimeStr(Long.valueOf(this.userList.get(childPosition).getDuration())));
			if(this.userList.get(childPosition).getIscollected() == 1){
				holder.iv_bottom.setImageResource(R.drawable.icon_collected);
			}else if(this.userList.get(childPosition).getIscollected() == 2){
				holder.iv_bottom.setImageResource(R.drawable.icon_no_collect);
			}
			
			holder.iv_bottom.setTag(groupPosition+":"+childPosition);
			holder.iv_bottom.setOnClickListener(new Listrner());
			
			// The second group runs the same 170 check, but on getCourseType.
			if(this.userList.get(childPosition).getCourseType() == 170){
				holder.type.setVisibility(View.VISIBLE);
			}else{
				holder.type.setVisibility(View.INVISIBLE);
			}
			
			
			AsyncImageLoaderImpl.loadImage(holder.iv_left, userList.get(childPosition).getCourseImgPath(),R.drawable.app_icon);
			
			break;
		}
		
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Shared by the group and child layouts: it looks up every id in the view it is given, so
	 * fields whose id that layout lacks stay null.
	 */
	static class Viewholder {
		TextView group_title;
		ImageView group_state;
		
		TextView name;
		ImageView type;
		TextView person;
		TextView time;
		TextView tv_bottom;
		ImageView iv_bottom;
		ImageView iv_left;
		RelativeLayout ll_item;
		
		FrameLayout frame;
		RelativeLayout rl_play;
		RelativeLayout rl_person;
		public Viewholder(View view) {
			this.group_title = (TextView)view.findViewById(R.id.group_title);
			this.group_state = (ImageView)view.findViewById(R.id.group_state);
			
			this.name = (TextView)view.findViewById(R.id.name);
			this.type = (ImageView)view.findViewById(R.id.type);
			this.person = (TextView)view.findViewById(R.id.person);
			this.time = (TextView)view.findViewById(R.id.time);
			this.tv_bottom = (TextView)view.findViewById(R.id.tv_bottom);
			this.iv_bottom = (ImageView)view.findViewById(R.id.iv_bottom);
			this.iv_left = (ImageView)view.findViewById(R.id.iv_left);
			this.ll_item = (RelativeLayout)view.findViewById(R.id.ll_item);
			
			this.frame = (FrameLayout)view.findViewById(R.id.frame);
			this.rl_play = (RelativeLayout)view.findViewById(R.id.rl_play);
			this.rl_person = (RelativeLayout)view.findViewById(R.id.rl_person);
		}
		
	}
	
	/**
	 * Dispatches on the clicked view's id, then splits its "group:child" tag; group 0 reads
	 * newList and group 1 reads userList.
	 */
	class Listrner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.rl_person:
					String[] tags = ((String)v.getTag()).split(":");
					switch (Integer.parseInt(tags[0])) {
					case 0:
						Intent intent0 = new Intent(context,TeacherActivity.class);
						// The author from newList is already a long, while the one from userList
						// is parsed from a string with Long.parseLong.
						long id = newList.get(Integer.parseInt(tags[1])).getAuthor();
						intent0.putExtra("authorId",id);
						context.startActivity(intent0);
						break;
					case 1:
						Intent intent1 = new Intent(context,TeacherActivity.class);
						intent1.putExtra("authorId",Long.parseLong(userList.get(Integer.valueOf(tags[1])).getAuthor()));
						context.startActivity(intent1);
						break;
					default:
						break;
					}
					break;
				case R.id.name:
				case R.id.frame:
				case R.id.rl_play:
					String[] tags1 = ((String)v.getTag()).split(":");
					switch (Integer.parseInt(tags1[0])) {
					case 0:
						// New courses carry no grade, so -1L is passed as the grade id.
						mStartCourse.startCourse(newList.get(Integer.parseInt(tags1[1])).getId(), -1L);
						break;
					case 1:
						mStartCourse.startCourse(userList.get(Integer.parseInt(tags1[1])).getCourseId(), userList.get(Integer.parseInt(tags1[1])).getGradeId());
						break;
					default:
						break;
					}
					break;
				case R.id.iv_bottom:
					String[] tags2 = ((String)v.getTag()).split(":");
					switch (Integer.parseInt(tags2[0])) {
					case 0:
						// The group is passed as status and the child as position, and both reach
						// the Collect callback unchanged.
						Collect(Integer.parseInt(tags2[0]), Integer.parseInt(tags2[1]), newList.get(Integer.parseInt(tags2[1])).getId());
						break;
					case 1:
						Collect(Integer.parseInt(tags2[0]), Integer.parseInt(tags2[1]), userList.get(Integer.parseInt(tags2[1])).getCourseId());
						break;
					default:
						break;
					}
					break;

				default:
					break;
			}
			
		}
	
	}
	
	/**
	 * Works asynchronously, so the toast and mCollect.goCollect run only once HomeController calls
	 * back. Null data or data that is not a JsonResultEntity shows the generic network/service
	 * error. A JsonResultEntity always shows its message, and only a true isResult also notifies
	 * mCollect first.
	 */
	public void Collect(final int status,final int position,long courseId){
		HomeController.getInstance().goCollect(courseId, new SimpleCallback() {
			
			@Override
			public void onCallback(Object data) {
				if(data != null){
					if(data instanceof JsonResultEntity){
						JsonResultEntity res = (JsonResultEntity) data;
						if(res.isResult()){
							mCollect.goCollect(status,position);
							ToastUtil.showLongToast(context, res.getMessage().toString());
						}else{
							ToastUtil.showLongToast(context, res.getMessage().toString());
						}
					}else{
						ToastUtil.showLongToast(context, R.string.tip_network_or_service_error);
					}
				}else{
					ToastUtil.showLongToast(context, R.string.tip_network_or_service_error);
				}
				
			}
		});
	}
	
}
