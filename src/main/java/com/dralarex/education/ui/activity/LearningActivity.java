/*
 * Loads the home data and shows two of its lists, new courses and courses in progress, in an
 * expandable list with every group opened. initUi builds the HomeAdapter with two callbacks: one
 * starts playing a course, the other marks a course collected in the list of its group and
 * redraws. initData creates empty lists and fires the request. The reply replaces both list fields
 * with the entity's own lists and passes them to the adapter.
 */
package com.dralarex.education.ui.activity;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.dralarex.education.R;
import com.dralarex.education.common.SimpleCallback;
import com.dralarex.education.controller.HomeController;
import com.dralarex.education.entity.HomeEntity;
import com.dralarex.education.entity.HomeNewCourseEntity;
import com.dralarex.education.entity.HomeUserCourseEntity;
import com.dralarex.education.entity.JsonResultEntity;
import com.dralarex.education.ui.adapter.HomeAdapter;
import com.dralarex.education.util.AppUtils;
import com.dralarex.education.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习进度：本周上新 (group 0) and 正在学... (group 1) from the home data, both expanded.
 */
public class LearningActivity extends BaseActivity {
    //控制器
    private HomeController controller;

    private ExpandableListView listView;
    private HomeAdapter adapter;

    /**
     * Both fields are reassigned from each reply, and the collect callback indexes whichever lists
     * they hold at that moment.
     */
    private List<HomeNewCourseEntity> newCourseList;
    private List<HomeUserCourseEntity> usercourseList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning);
        initUi();
        initData();
    }

    @Override
    void initUi() {
        initLoadingDialog(null, null);
        initTitleBar(R.string.common_back, R.string.learning_title, -1);
        listView = (ExpandableListView) findViewById(R.id.expand_list);
        adapter = new HomeAdapter(mContext, listView, new HomeForChangDeActivity.StartCourse() {
            @Override
            public void startCourse(long courseId, long gradeId) {
                startCoursePlay(courseId, gradeId);
            }
        }, new HomeForChangDeActivity.Collect() {
            @Override
            public void goCollect(int status, int position) {
                // status is the group: 0 本周上新, 1 正在学
                if (status == 0) {
                    // The flag is set in memory and the rows are redrawn; no request is made here.
                    newCourseList.get(position).setIscollected(1);
                } else {
                    usercourseList.get(position).setIscollected(1);
                }
                adapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    void initData() {
        controller = HomeController.getInstance();
        newCourseList = new ArrayList<HomeNewCourseEntity>();
        usercourseList = new ArrayList<HomeUserCourseEntity>();
        // getData runs after initUi, so the adapter already exists when the reply arrives.
        getData();
    }

    public void getData() {
        if (AppUtils.currentNetState(mContext)) {
            showLoadingDialog();
            controller.home(new SimpleCallback() {
                @Override
                public void onCallback(Object data) {
                    dismissLoadingDialog();
                    if (data != null) {
                        if (data instanceof JsonResultEntity) {
                            JsonResultEntity res = (JsonResultEntity) data;
                            ToastUtil.showLongToast(mContext, res.getMessage().toString());
                        } else {
                            HomeEntity entity = (HomeEntity) data;
                            newCourseList = entity.getTopNewCourseList();
                            usercourseList = entity.getStudyingCourseUserList();
                            adapter.setData(newCourseList, usercourseList);
                            // Expanding after setData opens every group the adapter now reports,
                            // and this repeats each time data arrives.
                            for (int i = 0; i < adapter.getGroupCount(); i++) {
                                listView.expandGroup(i);
                            }
                        }
                    } else {
                        // A null reply means the request failed, as opposed to the server error
                        // message handled above.
                        ToastUtil.showLongToast(mContext, R.string.tip_network_or_service_error);
                    }
                }
            });
        } else {
            ToastUtil.showLongToast(mContext, R.string.tip_network_or_service_error);
        }
    }
}
