/*
 * Shows the user's trainings in two tabs, current and history, each with its own XListView,
 * adapter and paging; only one list is visible at a time. getTrainingList fetches one page of
 * PAGE_SIZE for a grade type, builds a new adapter for the first page and appends later pages to
 * that adapter's list. Each list's load-more listener passes its adapter's row count as the next
 * start index. The history list is only fetched the first time its tab is opened. Tapping a row
 * opens a detail screen with that row's id as "gradeId".
 */
package com.dralarex.education.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dralarex.education.R;
import com.dralarex.education.common.SimpleCallback;
import com.dralarex.education.controller.TrainingController;
import com.dralarex.education.entity.JsonResultEntity;
import com.dralarex.education.entity.MyTrainingEntity;
import com.dralarex.education.entity.MyTrainingListEntity;
import com.dralarex.education.ui.adapter.MyTrainingBeforeAdapter;
import com.dralarex.education.ui.adapter.MyTrainingNowAdapter;
import com.dralarex.education.ui.custom.CustomDialog;
import com.dralarex.education.ui.custom.barcode.xlistview.XListView;
import com.dralarex.education.util.AppUtils;
import com.dralarex.education.util.ToastUtil;

import java.util.List;

public class MyTrainingActivity extends BaseActivity {
	private XListView x_now, x_history;
	private Dialog dialog;
	private boolean now_first_load = true;
	private MyTrainingNowAdapter myTrainingNowAdapter;
	private MyTrainingBeforeAdapter myTrainingBeforeAdapter;
	private TextView textNow,textBefore;
    
	/**
	 * The type codes are sent to the server and also choose which list a response updates.
	 */
	private static final int NOW_TYPE = 1;
	private static final int HISTORY_TYPE = 2;
	private static final int PAGE_SIZE = 10;
	private int startIndexNow, startIndexBefore;
	/**
	 * Stays true until the first history response arrives, so the history tab triggers a fetch
	 * only while no history page has loaded.
	 */
	private boolean before_first_load = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_training);
		initUi();
		initData();
	}

	@Override
	void initUi() {
		initTitleBar(1, R.string.class_mine, -1);
		dialog = CustomDialog.getProgressDialog(this, null, null);
		textNow = (TextView)findViewById(R.id.tv_now);
		textNow.setOnClickListener(this);
		// The disabled tab marks the active one; the current tab starts out active.
		textNow.setEnabled(false);
		textBefore = (TextView)findViewById(R.id.tv_before);
		textBefore.setOnClickListener(this);
		textBefore.setEnabled(true);
		x_now = (XListView) findViewById(R.id.xlistview_now);
		x_history = (XListView) findViewById(R.id.xlistview_history);
		x_history.setVisibility(View.GONE);
		// Pull-to-refresh is off for both lists, which matches their empty onRefresh bodies.
		x_now.setPullRefreshEnable(false);
		x_history.setPullRefreshEnable(false);
		x_now.setXListViewListener(iXListViewListenerNow);
		x_history.setXListViewListener(iXListViewListenerBefore);
		x_now.setOnItemClickListener(nowOnItemClickListener);
		x_history.setOnItemClickListener(historyOnItemClickListener);
	}

	@Override
	void initData() {
		// Only the current list is loaded at start.
		getTrainingList(NOW_TYPE,0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_now:
			textNow.setEnabled(false);
			textBefore.setEnabled(true);
			x_now.setVisibility(View.VISIBLE);
			x_history.setVisibility(View.GONE);
			break;

		case R.id.tv_before:
			textNow.setEnabled(true);
			textBefore.setEnabled(false);
			x_now.setVisibility(View.GONE);
			x_history.setVisibility(View.VISIBLE);
			if(before_first_load){
				 // Cleared when the first history page comes back, so switching tabs again
				 // refetches only after a failed request.
				 getTrainingList(HISTORY_TYPE, 0);
			}
			break;

		default:
			break;
		}
	}

	private void getTrainingList(final int gradeType, final int startIndex) {
		if (AppUtils.currentNetState(mContext)) {
			dialog.show();
			TrainingController.getInstance().getMyTraining(gradeType,
					startIndex, PAGE_SIZE, new SimpleCallback() {

						@Override
						public void onCallback(Object data) {
							dialog.dismiss();
							(gradeType == NOW_TYPE ? x_now : x_history).stopLoadMore();
							if (data != null) {
								if (data instanceof JsonResultEntity) {
									ToastUtil
											.showShortToast(mContext,
													((JsonResultEntity) data)
															.getMessage()
															.toString());
								} else if (data instanceof MyTrainingListEntity) {
									List<MyTrainingEntity> list = ((MyTrainingListEntity) data).getList();
									if(gradeType == NOW_TYPE){
										// Example: a first page of 10 rows and then a page of 4
										// leaves 14 rows, and load-more is switched off because 4
										// is less than PAGE_SIZE.
										if(null != list && list.size() != 0){
											if(startIndex == 0){
												myTrainingNowAdapter = new MyTrainingNowAdapter(mContext, list);
												x_now.setAdapter(myTrainingNowAdapter);
											} else {
												myTrainingNowAdapter.getList().addAll(list);
											}
											myTrainingNowAdapter.notifyDataSetChanged();
											if(list.size() < PAGE_SIZE){
												x_now.setPullLoadEnable(false);
											}
										} else {
											x_now.setPullLoadEnable(false);
										}
									} else if(gradeType == HISTORY_TYPE){
										// Cleared on any history response, even an empty one, so
										// later tab switches do not refetch.
										before_first_load = false;
										if(null != list && list.size() != 0){
											if(startIndex == 0){
												myTrainingBeforeAdapter = new MyTrainingBeforeAdapter(mContext, list);
												x_history.setAdapter(myTrainingBeforeAdapter);
											} else {
												myTrainingBeforeAdapter.getList().addAll(list);
											}
											myTrainingBeforeAdapter.notifyDataSetChanged();
											if(list.size() < PAGE_SIZE){
												x_history.setPullLoadEnable(false);
											}
										} else {
											x_history.setPullLoadEnable(false);
										}
									}
									
								}
							} else {
								ToastUtil
										.showShortToast(mContext,
												R.string.tip_network_or_service_error);
							}
						}
					});
		} else {
			ToastUtil.showShortToast(mContext,
					R.string.tip_network_or_service_error);
		}
	}

	private XListView.IXListViewListener iXListViewListenerNow = new XListView.IXListViewListener() {
		
		@Override
		public void onRefresh() {
		}

		@Override
		public void onLoadMore() {
			// Load-more does nothing until a first page has filled the adapter; with 10 rows
			// shown, the next request starts at 10.
			if(null != myTrainingNowAdapter && myTrainingNowAdapter.getCount() != 0)
			getTrainingList(NOW_TYPE, myTrainingNowAdapter.getCount());
		}
	};
	
	private XListView.IXListViewListener iXListViewListenerBefore = new XListView.IXListViewListener() {
		
		@Override
		public void onRefresh() {
		}

		@Override
		public void onLoadMore() {
			if(null != myTrainingBeforeAdapter && myTrainingBeforeAdapter.getCount() != 0)
			getTrainingList(HISTORY_TYPE, myTrainingBeforeAdapter.getCount());
		}
	};
	
	// position 含列表头部，取数据时减一
	private AdapterView.OnItemClickListener nowOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Tapping the first data row gives position 1, which reads index 0.
			long gradeId = myTrainingNowAdapter.getList().get(position-1).getId();
			Intent intent = new Intent(mContext, TrainingDetailActivityTest.class);
			intent.putExtra("gradeId", gradeId);
            startActivity(intent);
		}
	};
	
	private AdapterView.OnItemClickListener historyOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// History rows open TrainingDataActivity, while current rows open
			// TrainingDetailActivityTest.
			long gradeId = myTrainingBeforeAdapter.getList().get(position-1).getId();
			Intent intent = new Intent(mContext, TrainingDataActivity.class);
			intent.putExtra("gradeId", gradeId);
            startActivity(intent);
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results only go to the base class; nothing is handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
