/*
 * Shows search results as course rows and colours the first occurrence of the current query in
 * each title red. updateList supplies the results and the query together. Each bound row gets
 * click handlers keyed by its position: the author area opens TeacherActivity, the bottom icon
 * sends a collect request through HomeController, and the title, cover frame and play area start
 * the course through the StartCourse callback. After a successful collect request the Collect
 * callback receives the position. This adapter sets the collect icon only in getView, from the
 * entity's getIscollected value.
 */
package com.dralarex.education.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.dralarex.education.ui.activity.SearchActivity;
import com.dralarex.education.ui.activity.TeacherActivity;
import com.dralarex.education.util.AsyncImageLoaderImpl;
import com.dralarex.education.util.DateUtil;
import com.dralarex.education.util.ToastUtil;

import java.util.List;

/**
 * 搜索
 * 搜索结果
 */

public class SearchListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be non-null before rows bind, because setTV calls contains on it.
     */
    private String currentStr; // 当前要进行高亮显示的文本内容
    private List<HomeNewCourseEntity> list;
    private SearchActivity.Collect mCollect;
    private SearchActivity.StartCourse mStartCourse;

    public SearchListAdapter(Context context, SearchActivity.Collect mCollect,SearchActivity.StartCourse mStartCourse) {
        super();
        this.context = context;
        this.mCollect = mCollect;
        this.mStartCourse = mStartCourse;
    }

    /**
     * Sets results and query before the single notifyDataSetChanged, so the redraw uses both new
     * values.
     */
    public void updateList(List<HomeNewCourseEntity> list, String currentStr) {
        this.list = list;
        this.currentStr = currentStr;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list is null until the first updateList call, so zero rows are reported until then.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the entity.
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
            // Inflated with no parent; the layout's root params are not resolved against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_child, null);
            holder = new Viewholder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        // -----设置标题-----
        setTV(holder.name, list.get(position).getName());
        // -----设置作者-----
        holder.person.setText(list.get(position).getAuthorName());
        // Every clickable view stores its row position as a tag, because views are recycled
        // between positions. A new Listrner is created per bind, and it picks its action by view
        // id.
        holder.rl_person.setTag(position);
        holder.rl_person.setOnClickListener(new Listrner());

        // -----设置时间-----
        holder.time.setText(DateUtil.formatDate2(list.get(position).getCreateDate()));
        // -----底部时长-----
        holder.tv_bottom.setText(list.get(position).getDurationTime());
        // -----收藏-----
        if (list.get(position).getIscollected() == 1) {
            holder.iv_bottom.setImageResource(R.drawable.icon_collected);
        } else if (list.get(position).getIscollected() == 2) {
            holder.iv_bottom.setImageResource(R.drawable.icon_no_collect);
        }
        holder.iv_bottom.setTag(position);
        holder.iv_bottom.setOnClickListener(new Listrner());
        // -----开始上课-----
        holder.name.setTag(position);
        holder.name.setOnClickListener(new Listrner());
        holder.frame.setTag(position);
        holder.frame.setOnClickListener(new Listrner());
        holder.rl_play.setTag(position);
        holder.rl_play.setOnClickListener(new Listrner());
        // -----显示排课-----,cwType为170表示已经排课
        if (list.get(position).getCwType() == 170) {
            holder.type.setVisibility(View.VISIBLE);
        } else {
            holder.type.setVisibility(View.INVISIBLE);
        }
        // -----设置默认图片-----
        AsyncImageLoaderImpl.loadImage(holder.iv_left, list.get(position).getPathImg(),
                R.drawable.ico_default);

        return convertView;
    }

    /**
     * Colours the first match of currentStr red. Example: title "Java Basics" with query "Bas"
     * gives indexOf 5 and end 5 + 3 = 8, so characters 5 to 7 turn red. If the title lacks the
     * query, start and end both stay 0 and no characters are coloured. An empty query also matches
     * at 0 with length 0.
     */
    public void setTV(TextView view, String title) {
        SpannableStringBuilder style = new SpannableStringBuilder(title);
        int start = 0, end = 0;
        if (title.contains(currentStr)) {
            start = title.indexOf(currentStr);
            end = start + currentStr.length();
        }
        style.setSpan(new ForegroundColorSpan(Color.RED), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(style);
    }

    /**
     * 收藏和取消收藏课程
     */
    public void Collect(final int position, long courseId) {
        HomeController.getInstance().goCollect(courseId, new SimpleCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onCallback(Object data) {
                // A null result, or one that is not a JsonResultEntity, shows the generic
                // network/service error. A JsonResultEntity shows its own message whether or not
                // it succeeded, and only a successful one notifies mCollect.
                if (data != null) {
                    if (data instanceof JsonResultEntity) {
                        JsonResultEntity<String> res = (JsonResultEntity<String>) data;
                        if (res.isResult()) {
                            mCollect.goCollect(position);
                            ToastUtil.showLongToast(context, res.getMessage().toString());
                        } else {
                            ToastUtil.showLongToast(context, res.getMessage().toString());
                        }
                    } else {
                        ToastUtil.showLongToast(context, R.string.tip_network_or_service_error);
                    }
                } else {
                    ToastUtil.showLongToast(context, R.string.tip_network_or_service_error);
                }
            }
        });
    }

    class Listrner implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each case reads the row position from the tag set in getView before indexing the
            // current list.
            switch (v.getId()) {
                case R.id.rl_person:
                    // 跳转到老师主页
                    Intent intent = new Intent(context, TeacherActivity.class);
                    intent.putExtra("authorId",
                            list.get((Integer) v.getTag()).getAuthor());
                    context.startActivity(intent);
                    break;
                case R.id.iv_bottom:
                    // 收藏
                    Collect((Integer) v.getTag(), list.get((Integer) v.getTag()).getId());
                    break;
                case R.id.name:
                case R.id.frame:
                case R.id.rl_play:
                    // 开始上课
                    mStartCourse.startCourse(list.get((Integer) v.getTag()).getId(), -1L);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holds the row's child views so rebinding a recycled row needs no lookups.
     */
    static class Viewholder {
        TextView name;
        ImageView type;
        TextView person;
        TextView time;
        TextView tv_bottom;
        ImageView iv_left;
        ImageView iv_bottom;
        FrameLayout frame;
        RelativeLayout rl_play, rl_person;

        public Viewholder(View view) {
            name = (TextView) view.findViewById(R.id.name);
            type = (ImageView) view.findViewById(R.id.type);
            person = (TextView) view.findViewById(R.id.person);
            time = (TextView) view.findViewById(R.id.time);
            tv_bottom = (TextView) view.findViewById(R.id.tv_bottom);
            iv_left = (ImageView) view.findViewById(R.id.iv_left);
            iv_bottom = (ImageView) view.findViewById(R.id.iv_bottom);
            frame = (FrameLayout) view.findViewById(R.id.frame);
            rl_play = (RelativeLayout) view.findViewById(R.id.rl_play);
            rl_person = (RelativeLayout) view.findViewById(R.id.rl_person);
        }
    }

}
