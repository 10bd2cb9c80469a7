/*
 * Searches courses and shows the results in a pull-to-refresh list, with a panel of recent search
 * history above it. A search can start from the search button, from a tapped history row, or from
 * the "id" or "title" extras of the launching Intent; every path goes through getProduct, which
 * sends the query to HomeController and fills mListData. Typed searches are also saved per user in
 * the "adks_history" SharedPreferences as one comma-joined string, oldest first. recordHis,
 * adjustOrder and hisDel rewrite that string, and refreshHistory rebuilds mapList from it. initUi
 * must run before initData, because initData can call getProduct, which uses the list, the adapter
 * and the views.
 */
package com.dralarex.education.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralarex.education.R;
import com.dralarex.education.common.SimpleCallback;
import com.dralarex.education.controller.HomeController;
import com.dralarex.education.controller.TrainingController;
import com.dralarex.education.dao.ConfigDao;
import com.dralarex.education.entity.CourseListEntity;
import com.dralarex.education.entity.CoursePageEntity;
import com.dralarex.education.entity.HomeNewCourseEntity;
import com.dralarex.education.entity.JsonResultEntity;
import com.dralarex.education.ui.adapter.HistoryAdapter;
import com.dralarex.education.ui.adapter.SearchListAdapter;
import com.dralarex.education.ui.custom.barcode.xlistview.XListView;
import com.dralarex.education.util.AppUtils;
import com.dralarex.education.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity {

    /**
     * Shows the history rows held in mapList.
     */
    private ListView his_list;
    private CourseListEntity mListEntity;
    private RelativeLayout rl_empty;
    /**
     * The last page response; its page holds the current result batch.
     */
    private CoursePageEntity mPageEntity;
    private HistoryAdapter mHistoryAdapter;
    /**
     * History rows, newest first, each a map holding one entry under "history_text"; at most ten
     * are kept here.
     */
    private List<Map<String, String>> mapList;
    /**
     * Query that pull-to-refresh and load-more send again.
     */
    private String currentStr;
    private LinearLayout layout_history;
    private SearchListAdapter adapter;
    private HomeController controller;

    private XListView list;
    private TextView tv_search;
    private EditText et_search;
    // 搜索结果课程列表
    private List<HomeNewCourseEntity> mListData;

    /**
     * -1 means no course filter; a positive value comes from the Intent and is sent as productId
     * until a typed or history search resets it.
     */
    private long courseId = -1;
    /**
     * While non-empty, getProduct records no history.
     */
    private String title;

    private SharedPreferences mySharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        initUi();
        initData();

    }

    @Override
    void initUi() {
        initLoadingDialog(null, null);
        findViewById(R.id.rl_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        layout_history = (LinearLayout) findViewById(R.id.layout_history);
        his_list = (ListView) findViewById(R.id.his_list);
        list = (XListView) findViewById(R.id.list);
        // Load-more stays off until a result page of at least 10 items arrives.
        list.setPullLoadEnable(false);
        list.setPullRefreshEnable(true);
        adapter = new SearchListAdapter(mContext, new SearchActivity.Collect() {
            @Override
            public void goCollect(int position) {
                // position indexes mListData, the same list that getProduct passes to the adapter
                // through updateList.
                mListData.get(position).setIscollected(1);
                adapter.notifyDataSetChanged();
            }
        }, new StartCourse() {
            @Override
            public void startCourse(long courseId, long gradeId) {
                getTrainingURL(courseId, gradeId);
            }
        });
        list.setAdapter(adapter);
        list.setXListViewListener(ixListener);
        list.setOnItemClickListener(itemListener);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
    }

    @Override
    void initData() {

        controller = HomeController.getInstance();
        mListData = new ArrayList<HomeNewCourseEntity>();
        mapList = new ArrayList<Map<String, String>>();
        Intent intent = getIntent();
        if (intent != null) {
            courseId = intent.getLongExtra("id", -1);
            // Only a positive id starts a search by course.
            if (courseId > 0) {
                // courseId stays set until a typed search, so a refresh searches by it again.
                currentStr = " ";
                // Neither search here reaches recordHis: the one above has a positive productId,
                // and this one has a non-empty title. That matters because recordHis needs
                // mySharedPreferences and mHistoryAdapter, which are only set below. If both
                // extras are given, two requests run and currentStr ends as the title.
                getProduct(" ", courseId, 0);
            }

            title = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                // title stays set until a typed search, since getProduct skips history while
                // title is non-empty; a refresh of this search records none either.
                currentStr = title;
                getProduct(title, -1, 0);
            }
        }

        // The key is the user id followed by "searchHistory", so each user keeps a separate
        // history.
        mySharedPreferences = getSharedPreferences("adks_history",
                MODE_PRIVATE);
        editor = mySharedPreferences.edit();
        String history = mySharedPreferences.getString(ConfigDao.getInstance().getUserId() + "searchHistory", "");
        if (!TextUtils.isEmpty(history)) {
            String hisStrs[] = history.split(",");
            int i = 0;
            // Shows only the last ten entries, newest first: with 12 stored entries, i is 2 and j
            // runs from 11 down to 2.
            if (hisStrs.length > 10) {
                i = hisStrs.length - 10;
            }
            for (int j = hisStrs.length - 1; j >= i; j--) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("history_text", hisStrs[j]);
                mapList.add(map);
            }
        }
        mHistoryAdapter = new HistoryAdapter(mContext, mapList, new SearchActivity.HisDel() {

            @Override
            public void hisDel(int position) {
                // mapList is newest first, so walking it from the end rebuilds the string oldest
                // first, with no comma after the final (newest) entry. Only the rows still shown
                // are written back, so older stored entries beyond those ten are dropped.
                mapList.remove(position);
                String his = "";
                if (mapList != null && mapList.size() > 0) {
                    for (int j = mapList.size() - 1; j >= 0; j--) {
                        if (j != 0) {
                            his += mapList.get(j).get("history_text") + ",";
                        } else {
                            his += mapList.get(j).get("history_text");
                        }
                    }
                    his.replace(" ", "");
                    his = his.replace(",,", ",");
                    editor.putString(ConfigDao.getInstance().getUserId() + "searchHistory", his);
                } else {
                    editor.putString(ConfigDao.getInstance().getUserId() + "searchHistory", "");
                }
                editor.commit();
                refreshHistory();
            }
        });
        his_list.setAdapter(mHistoryAdapter);
        his_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                String str = mapList.get(position).get("history_text");
                et_search.setText(str);
                currentStr = str;
                // Clearing title and courseId makes this a plain text search, so getProduct
                // records it and adjustOrder moves it to the newest place.
                title = "";
                courseId = -1;
                getProduct(str, -1, 0);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                String text = et_search.getText().toString();
                currentStr = text;
                // Resets the Intent-driven state so the typed text is searched alone and saved to
                // history.
                title = "";
                courseId = -1;
                getProduct(text, -1, 0);
                break;

            default:
                break;
        }
    }

    /**
     * 请求搜索课程列表
     */
    public void getProduct(final String text, long productId, final int startIndex) {
        showLoadingDialog();
        if (productId < 0 && TextUtils.isEmpty(title)) {
            // Spaces are removed from the text both before it is recorded and before it is sent;
            // "java web" is searched as "javaweb".
            recordHis(text.replace(" ", ""));
        }
        controller.getSearchCourseList(text.replace(" ", ""), productId, startIndex, new SimpleCallback() {
            @Override
            public void onCallback(Object obj) {
                dismissLoadingDialog();
                list.stopRefresh();
                list.stopLoadMore();
                // Any response, even a failure, swaps the history panel for the result list.
                layout_history.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                if (obj != null) {
                    // A JsonResultEntity carries a server message; null means a network or service
                    // error; any other object is treated as a CoursePageEntity.
                    if (obj instanceof JsonResultEntity) {
                        JsonResultEntity res = (JsonResultEntity) obj;
                        ToastUtil.showLongToast(mContext, res.getMessage().toString());
                    } else {
                        mPageEntity = (CoursePageEntity) obj;
                        mListEntity = mPageEntity.getPage();
                        if (mListEntity.getList() != null) {
                            // A batch of fewer than 10 items is taken as the last page, so
                            // load-more is turned off.
                            if (mListEntity.getList().size() < 10) {
                                list.setPullLoadEnable(false);
                            } else {
                                list.setPullLoadEnable(true);
                            }
                        }
                        if (mListEntity.getList() != null && mListEntity.getList().size() > 0) {

                            // startIndex 0 replaces the results; a later offset appends the new
                            // batch to them.
                            if (startIndex == 0) {
                                mListData.clear();
                                mListData.addAll(mListEntity.getList());
                                list.setAdapter(adapter);
                                adapter.updateList(mListData, text);
                            } else {
                                mListData.addAll(mListEntity.getList());
                                adapter.updateList(mListData, text);
                            }
                        } else {
                            // An empty first page hides the list; an empty later page leaves the
                            // loaded items as they are.
                            if (startIndex == 0) {
                                mListData.clear();
                                list.setVisibility(View.GONE);
                            }
                        }
                        rl_empty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE
                                : View.GONE);
                    }
                } else {
                    ToastUtil.showLongToast(mContext, R.string.tip_network_or_service_error);
                }
            }
        });
    }

    private void recordHis(String str) {
        // Blank text, even after removing spaces, is never stored.
        if (TextUtils.isEmpty(str.replace(" ", ""))) {
            return;
        }
        // adjustOrder already moved a repeated entry and refreshed the panel, so nothing is
        // appended.
        if (adjustOrder(str)) {
            return;
        }
        String his = mySharedPreferences.getString(ConfigDao.getInstance().getUserId() + "searchHistory", "");
        if (TextUtils.isEmpty(his)) {
            his = str;
        } else {
            // New entries go at the end, the newest place: "a,b" plus "c" gives "a,b,c". Replacing
            // ",," drops empty parts.
            his += "," + str;
        }
        his = his.replace(" ", "").replace(",,", ",");
        editor.putString(ConfigDao.getInstance().getUserId() + "searchHistory", his);
        editor.commit();
        refreshHistory();
    }

    private void refreshHistory() {
        // Empties the list in place, keeping the same object that was passed to mHistoryAdapter,
        // then refills it from storage as initData does.
        mapList.removeAll(mapList);
        String history = mySharedPreferences.getString(ConfigDao.getInstance().getUserId() + "searchHistory", "");
        if (!TextUtils.isEmpty(history)) {
            String hisStrs[] = history.split(",");
            int i = 0;
            if (hisStrs.length > 10) {
                i = hisStrs.length - 10;
            }
            for (int j = hisStrs.length - 1; j >= i; j--) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("history_text", hisStrs[j]);
                mapList.add(map);
            }
        }
        mHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * 若记录已在最近的历史中，则将其移到末尾（最新），返回true
     */
    private boolean adjustOrder(String str) {
        String history = mySharedPreferences.getString(ConfigDao.getInstance().getUserId() + "searchHistory", "");

        // When nothing is stored, split yields one empty element; the text is non-blank, so it
        // never matches and the method returns false.
        String hisStrs[] = history.split(",");
        int i = 0;
        if (hisStrs.length > 10) {
            i = hisStrs.length - 10;
        }
        // Only the last ten entries are checked. Older entries can still be repeated, and the new
        // search is then appended again.
        for (int j = i; j < hisStrs.length; j++) {
            if (str.equals(hisStrs[j])) {
                if (j != hisStrs.length - 1) {
                    String his = "";
                    for (int l = i; l < hisStrs.length; l++) {
                        if (l != j) {
                            // Adds a comma before each kept entry except the first one written.
                            // When the match is at index i, the first one written is at i + 1.
                            // Example: "a,b,c" with "a" gives "b,c" and then "b,c,a"; with "b" it
                            // gives "a,c,b". The rewrite keeps only the ten-entry window, so
                            // entries before i are dropped.
                            if (l != i && !(j == i && l == j + 1)) {
                                his += ",";
                            }
                            his += hisStrs[l];
                        }
                    }
                    his += "," + hisStrs[j];
                    his.replace(" ", "");
                    his.replace(",,", ",");
                    editor.putString(ConfigDao.getInstance().getUserId() + "searchHistory", his);
                    editor.commit();

                }
                // A match that is already newest is not rewritten; the panel is still refreshed,
                // and true stops recordHis from appending it.
                refreshHistory();
                return true;
            }
        }
        return false;
    }

    /**
     * 列表的监听接口
     **/
    private XListView.IXListViewListener ixListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            // Refresh runs the same search again from offset 0, replacing the results.
            getProduct(currentStr, courseId, 0);
        }

        @Override
        public void onLoadMore() {
            if (adapter != null) {
                // The number of loaded rows is the next start offset; with 10 items shown, the
                // request starts at 10.
                getProduct(currentStr, courseId, adapter.getCount());
            } else {
                getProduct(currentStr, courseId, 0);
            }
        }
    };

    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {


        }
    };


    /**
     * Called by SearchListAdapter with a course and grade; here it opens the course's training
     * page.
     */
    public interface StartCourse {
        void startCourse(long courseId, long gradeId);
    }

    /**
     * Called with a result position; here it marks that course as collected and redraws the list.
     */
    public interface Collect {
        void goCollect(int position);
    }

    /**
     * Called with a position in mapList, the history row to delete.
     */
    public interface HisDel {
        void hisDel(int position);
    }

    private void getTrainingURL(long courseId, long gradeId) {
        // No request is sent without a network; the error toast shows at once.
        if (AppUtils.currentNetState(mContext)) {
            showLoadingDialog();
            TrainingController.getInstance().getTrainingURL(courseId, gradeId, new SimpleCallback() {
                @Override
                public void onCallback(Object obj) {
                    dismissLoadingDialog();
                    if (obj != null) {
                        if (obj instanceof JsonResultEntity) {
                            ToastUtil.showShortToast(mContext, ((JsonResultEntity) obj).getMessage().toString());
                        } else {
                            // A String result is the page URL; it opens in WebViewActivity under
                            // the "url" extra.
                            String url = (String) obj;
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
