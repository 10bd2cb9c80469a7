/*
 * Backs a list of first-level course categories. Each row shows a CourseClsEntity's name, and a
 * tap on the row's background layout passes that row's position to the DepartmentCallBack given to
 * the constructor. setList swaps the backing list and redraws the rows, so later positions refer
 * to the new list.
 */
package com.dralarex.education.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralarex.education.R;
import com.dralarex.education.entity.CourseClsEntity;

import java.util.List;

/**
 * 分类筛选
 * 一级分类
 */
public class OnlyTVAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private DepartmentCallBack mDepartmentCallBack;
    private List<CourseClsEntity> list;
    
    /**
     * Replaces the list and triggers a rebind; the reference is kept as given.
     */
    public void setList(List<CourseClsEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public OnlyTVAdapter(Context context, DepartmentCallBack mDepartmentCallBack,
            List<CourseClsEntity> list) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mDepartmentCallBack = mDepartmentCallBack;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Requires a non-null list, since size is read directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the entity; callers index into their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup root) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated without a parent, so the root layout's XML layout params are not resolved
            // against the list.
            convertView = mInflater.inflate(R.layout.item_only_tv, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(list.get(position).getName());// 名字
        // The position is re-tagged on every bind because a recycled row still carries the tag of
        // the row it last showed.
        viewHolder.rl_bg.setTag(position);
        viewHolder.rl_bg.setOnClickListener(listener);
        return convertView;
    }
    /**
     * One listener is shared by all rows; the Integer tag set in getView is the only thing that
     * tells rows apart.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The receiver maps the list position back to the entry.
            mDepartmentCallBack.callBack((Integer) v.getTag());
        }
    };
    public interface DepartmentCallBack {
        public void callBack(int position);
    }
    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        private TextView name;
        private View line;
        private RelativeLayout rl_bg;

        public ViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.name);
            line = convertView.findViewById(R.id.line);
            rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
        }
    }
}
