/*
 * Shows a teacher's profile and that teacher's courses, fetched by the "authorId" extra. initUi
 * builds a CourseAdapter with callbacks that mark a course collected or start playing it. initData
 * reads the id and requests the details, and the reply fills the name, introduction, picture and
 * course list. mListData is created once in initData and afterwards only cleared and refilled, so
 * the collect callback's positions refer to the list last passed to updateList.
 */
package com.dralarex.education.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralarex.education.R;
import com.dralarex.education.common.SimpleCallback;
import com.dralarex.education.controller.TrainingController;
import com.dralarex.education.entity.HomeNewCourseEntity;
import com.dralarex.education.entity.JsonResultEntity;
import com.dralarex.education.entity.TeacherActivityEntity;
import com.dralarex.education.ui.adapter.CourseAdapter;
import com.dralarex.education.util.AppUtils;
import com.dralarex.education.util.AsyncImageLoaderImpl;
import com.dralarex.education.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 讲师主页：the author given by the long extra "authorId", with the author's courses.
 */
public class TeacherActivity extends BaseActivity {

    private ImageView iv_head;
    private TextView tv_name, tv_introduction;
    private ListView course_list;
    private CourseAdapter adapter;

    /**
     * Holds the last successful reply.
     */
    private TeacherActivityEntity mEntity;
    private List<HomeNewCourseEntity> mListData;
    /**
     * -1 when the extra is missing; the request is still sent with that value.
     */
    private long authorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher);
        initUi();
        initData();
    }

    @Override
    void initUi() {
        initLoadingDialog(null, null);
        initTitleBar(R.string.common_back, R.string.teacher_title, -1);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_introduction = (TextView) findViewById(R.id.tv_introduction);
        course_list = (ListView) findViewById(R.id.course_list);
        adapter = new CourseAdapter(mContext, new CourseClaSecondActivity.Collect() {
            @Override
            public void goCollect(int position) {
                // Marked in memory only, with no request; the rows are then redrawn.
                mListData.get(position).setIscollected(1);
                adapter.notifyDataSetChanged();
            }
        }, new CourseClaSecondActivity.StartCourse() {
            @Override
            public void startCourse(long courseId, long gradeId) {
                startCoursePlay(courseId, gradeId);
            }
        });
        course_list.setAdapter(adapter);
    }

    @Override
    void initData() {
        mListData = new ArrayList<HomeNewCourseEntity>();
        // Read before getData, which sends this id.
        authorId = getIntent().getLongExtra("authorId", -1);
        getData();
    }

    /**
     * 请求讲师详情及其课程
     */
    public void getData() {
        // With no network nothing is requested and the screen stays empty.
        if (AppUtils.currentNetState(mContext)) {
            showLoadingDialog();
            TrainingController.getInstance().getTeacherDetails(authorId, new SimpleCallback() {
                @Override
                public void onCallback(Object data) {
                    dismissLoadingDialog();
                    if (data != null) {
                        if (data instanceof JsonResultEntity) {
                            JsonResultEntity res = (JsonResultEntity) data;
                            ToastUtil.showLongToast(mContext, res.getMessage().toString());
                        } else {
                            mEntity = (TeacherActivityEntity) data;
                            tv_name.setText(mEntity.getAuthorName());
                            tv_introduction.setText(mEntity.getIntroduction());
                            AsyncImageLoaderImpl.loadImage(iv_head, mEntity.getHeadImg());
                            // Clearing first means a reply with no course list leaves no old rows
                            // behind.
                            mListData.clear();
                            if (mEntity.getCourseList() != null) {
                                mListData.addAll(mEntity.getCourseList());
                            }
                            // The same list object is handed over each time, refilled in place.
                            adapter.updateList(mListData);
                        }
                    } else {
                        ToastUtil.showLongToast(mContext, R.string.tip_network_or_service_error);
                    }
                }
            });
        } else {
            ToastUtil.showLongToast(mContext, R.string.tip_network_or_service_error);
        }
    }
}
