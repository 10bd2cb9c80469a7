/*
 * Shows a paged course list for the catalog passed in through the Intent, and lets the user narrow
 * it to a child catalog picked from a dialog. initData reads the catalog id and name, then
 * getData(0) asks HomeController for the first page. Pull-to-refresh reloads from zero, and
 * load-more passes the adapter's current count as the start index. Tapping the category bar
 * fetches the child catalogs of the original id into a dialog, and picking one swaps
 * courseCatalogId and reloads. Starting a course from the adapter fetches a training URL and opens
 * it in WebViewActivity.
 */
package com.dralarex.education.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralarex.education.R;
import com.dralarex.education.common.SimpleCallback;
import com.dralarex.education.controller.HomeController;
import com.dralarex.education.controller.TrainingController;
import com.dralarex.education.entity.CourseClaChildEntity;
import com.dralarex.education.entity.CourseClsEntity;
import com.dralarex.education.entity.CourseListEntity;
import com.dralarex.education.entity.CoursePageEntity;
import com.dralarex.education.entity.HomeNewCourseEntity;
import com.dralarex.education.entity.JsonResultEntity;
import com.dralarex.education.ui.adapter.CourseAdapter;
import com.dralarex.education.ui.adapter.OnlyTVAdapter;
import com.dralarex.education.ui.custom.barcode.xlistview.XListView;
import com.dralarex.education.util.AppUtils;
import com.dralarex.education.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseClaSecondActivity extends BaseActivity {
    //控制器
    private HomeController controller;

    private TextView tv_cla;
    private RelativeLayout rl_cla;
    /**
     * Both pull-to-refresh and load-more are enabled at first; getData turns load-more on or off
     * after each page and hides the whole list when the first page comes back empty.
     */
    private XListView course_list;

    private CoursePageEntity mPageEntity;
    private CourseListEntity mListEntity;
    /**
     * Holds the courses from every page loaded so far; it is emptied whenever the list is reloaded
     * from offset 0, and it is what the adapter is given through updateList.
     */
    private List<HomeNewCourseEntity> mListData;
    private CourseAdapter adapter;

    private List<CourseClsEntity> listCla;
    private OnlyTVAdapter tv_adapter;
    private Dialog sel_dialog;

    private String name;//由Intent传入的分类名称
    private long parentId;//由Intent传入的分类ID，用于查询子分类
    private long courseCatalogId = -1;//当前请求课程列表所用的分类ID，初始为传入的ID，选择子分类后改为子分类的ID
    private int startIndex = 0;
    private int courseType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_second);
        // initUi must run first, because initData calls getData, whose callback uses course_list
        // and adapter.
        initUi();
        initData();
    }

    @Override
    void initUi() {
        initLoadingDialog(null, null);
        initTitleBar(R.string.common_back, R.string.app_name, -1);
        rl_cla = (RelativeLayout) findViewById(R.id.rl_cla);
        rl_cla.setOnClickListener(this);
        tv_cla = (TextView) findViewById(R.id.tv_cla);
        course_list = (XListView) findViewById(R.id.course_list);
        course_list.setPullLoadEnable(true);
        course_list.setPullRefreshEnable(true);

        // The collect callback marks only the local item as collected and redraws the list without
        // a new request; the start callback hands both ids to getTrainingURL.
        adapter = new CourseAdapter(mContext, new Collect() {
            @Override
            public void goCollect(int position) {
                mListData.get(position).setIscollected(1);
                adapter.notifyDataSetChanged();
            }
        }, new StartCourse() {
            @Override
            public void startCourse(long courseId, long gradeId) {
                getTrainingURL(courseId, gradeId);
            }
        });
        course_list.setAdapter(adapter);
        course_list.setXListViewListener(ixListener);
        course_list.setOnItemClickListener(itemListener);
    }

    @Override
    void initData() {
        controller = HomeController.getInstance();
        mListData = new ArrayList<HomeNewCourseEntity>();
        listCla = new ArrayList<CourseClsEntity>();
        name = getIntent().getStringExtra("name");
        initTitleBar(name, -1);
        // Both ids come from the same "id" extra, with -1 when it is missing; parentId never
        // changes, so the child-catalog dialog always lists the children of the original catalog,
        // even after a child has been chosen.
        parentId = getIntent().getLongExtra("id", -1);
        courseCatalogId = getIntent().getLongExtra("id", -1);
        getData(0);
    }

    /**
     * startIndex is the offset of the first course to request. In the callback, null means a
     * network or service error, a JsonResultEntity carries a server message, and anything else is
     * taken as a CoursePageEntity.
     */
    public void getData(int startIndex) {
        showLoadingDialog();
        controller.getCourseList(courseCatalogId, courseType, startIndex, new SimpleCallback() {
            @Override
            public void onCallback(Object data) {
                dismissLoadingDialog();
                course_list.stopRefresh();
                course_list.stopLoadMore();
                if (data != null) {
                    if (data instanceof JsonResultEntity) {
                        JsonResultEntity res = (JsonResultEntity) data;
                        ToastUtil.showLongToast(mContext, res.getMessage().toString());
                    } else {
                        mPageEntity = (CoursePageEntity) data;
                        mListEntity = mPageEntity.getPage();
                        // A page with fewer than 10 items is treated as the last one and load-more
                        // is disabled; for example, 7 items turn it off. A full page of 10 keeps
                        // it on, so the next load-more may return nothing.
                        if (mListEntity.getList() == null || mListEntity.getList().size() < 10) {
                            course_list.setPullLoadEnable(false);
                        } else {
                            course_list.setPullLoadEnable(true);
                        }
                        if (mListEntity.getList() != null && mListEntity.getList().size() > 0) {
                            // Offset 0 replaces the list, while any other offset appends the new
                            // page to the courses already shown.
                            if (startIndex == 0) {
                                course_list.setVisibility(View.VISIBLE);
                                mListData.clear();
                                mListData.addAll(mListEntity.getList());
                                course_list.setAdapter(adapter);
                                adapter.updateList(mListData);
                            } else {
                                mListData.addAll(mListEntity.getList());
                                adapter.updateList(mListData);
                            }
                        } else {
                            // An empty page at offset 0 hides the list, but an empty page during
                            // load-more leaves the loaded items in place.
                            if (startIndex == 0) {
                                mListData.clear();
                                course_list.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    ToastUtil.showLongToast(mContext, R.string.tip_network_or_service_error);
                    // After a failed request the list is hidden only if nothing has been loaded,
                    // so pages already on screen stay visible.
                    if (mListData.size() == 0) {
                        course_list.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    private XListView.IXListViewListener ixListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            getData(0);
        }

        @Override
        public void onLoadMore() {
            if (adapter != null) {
                // The next page starts at the adapter's item count; for example, after two full
                // pages of 10 the request starts at 20.
                getData(adapter.getCount());
            } else {
                getData(0);
            }
        }
    };

    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_cla:
                getChildCla();
                break;
        }
    }

    /**
     * Requests the children of parentId and opens the selection dialog only when at least one
     * child comes back. A JsonResultEntity is shown here as the generic error, not as its message.
     */
    public void getChildCla() {
        controller.getCourseChildCls(parentId, new SimpleCallback() {
            @Override
            public void onCallback(Object data) {
                if (data != null) {
                    if (data instanceof JsonResultEntity) {
                        ToastUtil.showLongToast(mContext, R.string.tip_network_or_service_error);
                    } else {
                        CourseClaChildEntity e = (CourseClaChildEntity) data;
                        // The dialog adapter and its selection callback both use this same list,
                        // so a clicked position maps directly to the child that row shows.
                        listCla = e.getCourseChildCatalogList();
                        if(listCla != null && listCla.size() > 0) {
                            sel_dialog = getSelDialog();
                            sel_dialog.show();
                        } else {
                            ToastUtil.showLongToast(mContext, "没有分类");
                        }

                    }
                } else {
                    ToastUtil.showLongToast(mContext, R.string.tip_network_or_service_error);
                }
            }
        });
    }

    /**
     * Builds a new dialog each time it is called. Choosing a row updates the category label,
     * switches courseCatalogId to that child, reloads from offset 0 and closes the dialog.
     */
    public Dialog getSelDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog_common);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_com, null);
        ListView list_view = (ListView) contentView.findViewById(R.id.list_view);
        tv_adapter = new OnlyTVAdapter(mContext, new OnlyTVAdapter.DepartmentCallBack() {
            @Override
            public void callBack(int position) {
                tv_cla.setText(listCla.get(position).getName());
                courseCatalogId = listCla.get(position).getId();
                // Clearing before the request means that if the reload fails, mListData is empty,
                // so the null-result branch in getData hides the list instead of leaving the old
                // catalog's courses on screen.
                mListData.clear();
                getData(0);
                dialog.dismiss();
            }
        }, listCla);
        list_view.setAdapter(tv_adapter);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes only the search key; back and every other key pass
                // through, so back still cancels the dialog.
                return keyCode == KeyEvent.KEYCODE_SEARCH;
            }
        });
        return dialog;
    }

    /**
     * position is an index into mListData, which the collect callback in initUi uses to flag that
     * course.
     */
    public interface Collect {
        public void goCollect(int position);
    }

    public interface StartCourse {
        public void startCourse(long courseId, long gradeId);
    }

    /**
     * Sends no request while offline and only shows the error toast; otherwise it shows the
     * loading dialog until the callback arrives.
     */
    private void getTrainingURL(long courseId, long gradeId) {
        if (AppUtils.currentNetState(mContext)) {
            showLoadingDialog();
            TrainingController.getInstance().getTrainingURL(courseId, gradeId, new SimpleCallback() {
                @Override
                public void onCallback(Object data) {
                    dismissLoadingDialog();
                    if (data != null) {
                        if (data instanceof JsonResultEntity) {
                            ToastUtil.showShortToast(mContext, ((JsonResultEntity) data).getMessage().toString());
                        } else {
                            // A result that is not a JsonResultEntity is the training URL itself,
                            // handed to WebViewActivity under the "url" extra.
                            String url = (String) data;
                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    } else {
                        ToastUtil.showShortToast(mContext, R.string.tip_network_or_service_error);
                    }
                }
            });
        } else {
            ToastUtil.showShortToast(mContext, R.string.tip_network_or_service_error);
        }
    }
}
