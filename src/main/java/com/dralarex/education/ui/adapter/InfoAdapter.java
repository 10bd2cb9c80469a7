/*
 * Shows messages of one of two kinds in a single list layout: status 1 draws SysInfoEntity items
 * from listSys and status 2 draws ClaInfoEntity items from listCla. Callers supply the lists
 * through setSys or setCla and choose which one to show with setStatus, and each setter redraws
 * the list. Each row shows a title and a formatted creation date, with the title colored by its
 * read flag.
 */
package com.dralarex.education.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dralarex.education.R;
import com.dralarex.education.entity.ClaInfoEntity;
import com.dralarex.education.entity.SysInfoEntity;
import com.dralarex.education.util.DateUtil;

import java.util.List;

public class InfoAdapter extends BaseAdapter {

	private Context context;
	
	/**
	 * Chooses the data source; it starts at 0, so the list is empty until setStatus is called.
	 */
	private int status = 0;
	
	private List<SysInfoEntity> listSys;
	
	private List<ClaInfoEntity> listCla;
	
	public InfoAdapter(Context context) {
		this.context = context;
	}
	
	public void setStatus(int status){
		this.status = status;
		this.notifyDataSetChanged();
	}
	
	public void setSys(List<SysInfoEntity> list){
		this.listSys = list;
		this.notifyDataSetChanged();
	}
	
	public void setCla(List<ClaInfoEntity> list){
		this.listCla = list;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if(status == 1){//系统消息
			// A null or empty list gives 0 rows, so a status can be set before its list arrives.
			return listSys == null || listSys.size() == 0 ? 0:listSys.size();
		}else if(status == 2){//班级消息
			return listCla == null || listCla.size() == 0 ? 0:listCla.size();
		}else{
			return status;
		}
		
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the message entity.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_info_center, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		if(status == 1){//系统消息
			// A read flag of 1 makes the title grey and 2 makes it black; any other value keeps
			// the color the reused row last had.
			if(listSys.get(position).getIsRead() == 1){
				holder.info_title.setTextColor(context.getResources().getColor(R.color.gray_text));
			}else if(listSys.get(position).getIsRead() == 2){
				holder.info_title.setTextColor(context.getResources().getColor(R.color.black_text));
			}
			holder.info_title.setText(listSys.get(position).getTitle());
			holder.info_time.setText(DateUtil.formatDate2(listSys.get(position).getCreateDate()));
		}else if(status == 2){//班级消息
			if(listCla.get(position).getIsRead() == 1){
				holder.info_title.setTextColor(context.getResources().getColor(R.color.gray_text));
			}else if(listCla.get(position).getIsRead() == 2){
				holder.info_title.setTextColor(context.getResources().getColor(R.color.black_text));
			}
			holder.info_title.setText(listCla.get(position).getTitle());
			holder.info_time.setText(DateUtil.formatDate2(listCla.get(position).getCreateDate()));
		}
		
		
		return convertView;
	}

	/**
	 * Caches the row views, which are looked up once per inflated row and then reused through the
	 * view tag.
	 */
	static class ViewHolder{
		TextView info_type;
		TextView info_title;
		TextView info_time;
		CheckBox select;
		public ViewHolder(View view) {
			this.info_type = (TextView)view.findViewById(R.id.info_type);
			this.info_title = (TextView)view.findViewById(R.id.info_title);
			this.info_time = (TextView)view.findViewById(R.id.info_time);
			this.select = (CheckBox)view.findViewById(R.id.select);
		}
		
	}
	
	
}
