/*
 * Shows the top-level course categories in a list and opens the second-level category screen for
 * the one tapped. onCreate builds the views first, then initData creates the adapter over listCla
 * and starts the request, so the adapter exists before any reply can arrive. getData refills that
 * same list object in place and hands it back to the adapter. The click callback reads from the
 * same list by position, so the rows and the list must stay in step.
 */
package com.dralarex.education.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.dralarex.education.R;
import com.dralarex.education.common.SimpleCallback;
import com.dralarex.education.controller.HomeController;
import com.dralarex.education.entity.CourseClaListEntity;
import com.dralarex.education.entity.CourseClsEntity;
import com.dralarex.education.entity.JsonResultEntity;
import com.dralarex.education.ui.adapter.OnlyTVAdapter;
import com.dralarex.education.util.AppUtils;
import com.dralarex.education.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程分类（一级分类）：a tap opens CourseClaSecondActivity with the category's "id" and "name".
 */
public class CourseClaFirstActivity extends BaseActivity {
    //控制器
    private HomeController controller;

    private ListView cla_list;
    private OnlyTVAdapter adapter;
    /**
     * Shared by the adapter and the click callback; it is only ever cleared and refilled, never
     * replaced by another object.
     */
    private List<CourseClsEntity> listCla;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_first);
        initUi();
        initData();
    }

    @Override
    void initUi() {
        initLoadingDialog(null, null);
        initTitleBar(R.string.common_back, R.string.course_cla_title, -1);
        cla_list = (ListView) findViewById(R.id.cla_list);
    }

    @Override
    void initData() {
        controller = HomeController.getInstance();
        listCla = new ArrayList<CourseClsEntity>();
        adapter = new OnlyTVAdapter(mContext, new OnlyTVAdapter.DepartmentCallBack() {
            @Override
            public void callBack(int position) {
                Intent intent = new Intent(mContext, CourseClaSecondActivity.class);
                // position indexes listCla directly, which holds because the adapter was built
                // over this list and is always refilled from it.
                intent.putExtra("id", listCla.get(position).getId());
                intent.putExtra("name", listCla.get(position).getName());
                startActivity(intent);
            }
        }, listCla);
        cla_list.setAdapter(adapter);
        getData();
    }

    /**
     * 请求一级分类
     */
    public void getData() {
        // With no network no request is made, and the list keeps whatever it last showed.
        if (AppUtils.currentNetState(mContext)) {
            showLoadingDialog();
            controller.getCourseCls(new SimpleCallback() {
                @Override
                public void onCallback(Object data) {
                    dismissLoadingDialog();
                    // A null reply means the request failed, a JsonResultEntity carries the
                    // server's error message, and any other object is taken to be the category
                    // list.
                    if (data != null) {
                        if (data instanceof JsonResultEntity) {
                            JsonResultEntity res = (JsonResultEntity) data;
                            ToastUtil.showLongToast(mContext, res.getMessage().toString());
                        } else {
                            CourseClaListEntity entity = (CourseClaListEntity) data;
                            listCla.clear();
                            // A missing catalog list leaves the list empty rather than failing, so
                            // such a reply clears the screen.
                            if (entity.getCourseCatalogList() != null) {
                                listCla.addAll(entity.getCourseCatalogList());
                            }
                            adapter.setList(listCla);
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
