/*
 * Lists the user's collected courses with pull-to-refresh and paging, and lets rows be checked and
 * deleted in a batch from an edit mode. getData pages rows through HomeController into mList,
 * which CollectAdapter shows. The adapter reports check flags through CheckChange, which rebuilds
 * the parallel ids and courseIds lists that the select-all and delete buttons read. The title
 * bar's right button switches edit mode on and off, and a row's StartCourse callback fetches a
 * training URL and opens it in WebViewActivity. initUi must run before initData, because initData
 * attaches the adapter and listeners to the views that initUi looks up.
 */
package com.dralarex.education.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralarex.education.R;
import com.dralarex.education.common.SimpleCallback;
import com.dralarex.education.controller.HomeController;
import com.dralarex.education.controller.TrainingController;
import com.dralarex.education.entity.CllectEntity;
import com.dralarex.education.entity.CollectListEntity;
import com.dralarex.education.entity.JsonResultEntity;
import com.dralarex.education.ui.adapter.CollectAdapter;
import com.dralarex.education.ui.custom.barcode.xlistview.XListView;
import com.dralarex.education.util.AppUtils;
import com.dralarex.education.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity{
	private CollectAdapter adapter;
	private XListView collect_list;
	private HomeController controller;
	private List<CllectEntity> mList;
	private CollectListEntity mEntity;
	private ViewStub viewstub;
	private Button btn_selAll,btn_del;
	private TextView right;
	/**
	 * 0 is normal mode and 1 is edit mode; only a click on rl_title_bar_right changes it.
	 */
	private int del_cancel = 0;
	/**
	 * True when every row is checked; it decides whether the select-all button checks or unchecks
	 * all rows.
	 */
	private Boolean isAll = false;
	/**
	 * Parallel lists: index i in each belongs to the same checked row, so the delete strings pair
	 * ids with course ids in the same order.
	 */
	private List<Long> ids,courseIds;
	private LinearLayout ll_btn;
	/**
	 * Set by the last getData response: true when that page may be followed by more rows, and read
	 * after a delete empties the list.
	 */
	private boolean isHas;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		initUi();
		initData();
	}

	@Override
	void initUi() {
		controller = HomeController.getInstance();
		initLoadingDialog(null, null);
		
		initTitleBar(R.string.common_back, R.string.my_collect,
				R.string.common_edit);
		
		viewstub = (ViewStub)findViewById(R.id.empty);
		right = (TextView) findViewById(R.id.tv_title_bar_right);
		
		collect_list = (XListView) findViewById(R.id.collect_list);
		collect_list.setPullLoadEnable(false);
		collect_list.setPullRefreshEnable(true);
		
		btn_selAll = (Button) findViewById(R.id.btn_selAll);
		btn_selAll.setOnClickListener(this);
		
		btn_del = (Button) findViewById(R.id.btn_del);
		btn_del.setOnClickListener(this);
		
		ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
	}

	@Override
	void initData() {
		mList = new ArrayList<CllectEntity>();
		ids = new ArrayList<Long>();
		courseIds = new ArrayList<Long>();
		adapter = new CollectAdapter(mContext, new CheckChange() {
			
			@Override
			public void checkChange(List<Boolean> flags) {
				
				// Both lists are rebuilt from scratch on every change; flags are read by index
				// against mList, so the adapter must send flags in mList order.
				ids.clear();
				courseIds.clear();
				for(int i=0;i<flags.size();i++){
					if(flags.get(i)){
						ids.add(mList.get(i).getId());
						courseIds.add(mList.get(i).getCourseId());
					}
				}
				// Example: flags [true, false] put only the first row's ids in the lists and leave
				// isAll false with the "全选" label.
				if(flags.contains(false)){
					isAll = false;
					btn_selAll.setText("全选");
				}else{
					isAll = true;
					btn_selAll.setText("取消全选");
				}
			}
		}, new StartCourse() {
			
			@Override
			public void startCourse(long courseId,long gradeId) {
				getTrainingURL(courseId,gradeId);
			}
		});
		collect_list.setAdapter(adapter);
		collect_list.setXListViewListener(ixListener);
		collect_list.setOnItemClickListener(itemListener);
		collect_list.setEmptyView(viewstub);
		getData(0);

	}

	/**
	 * A startIndex of 0 replaces the rows and any other value appends; onLoadMore passes the
	 * number of rows already shown as the offset.
	 */
	public void getData(final int startIndex){
		showLoadingDialog();
		controller.getCollectList(startIndex, new SimpleCallback() {
			
			@Override
			public void onCallback(Object data) {
				dismissLoadingDialog();
				// Both indicators stop whatever the response, so a failed request does not leave
				// the list spinning.
				collect_list.stopRefresh();
				collect_list.stopLoadMore();
				if(data!=null){
					if(data instanceof JsonResultEntity){
						JsonResultEntity res = (JsonResultEntity) data;
						ToastUtil.showLongToast(mContext, res.getMessage().toString());
					}else{
						mEntity = (CollectListEntity) data;
						// A page of fewer than 10 rows counts as the last one. Example: 7 rows
						// disable load-more and clear isHas, while 10 rows enable it. A null list
						// also takes the else branch and enables load-more.
						if(mEntity.getList() != null && mEntity.getList().size()<10){
							collect_list.setPullLoadEnable(false);
							isHas = false;
						}else{
							collect_list.setPullLoadEnable(true);
							isHas = true;

						}
						
						if (mEntity.getList() != null && mEntity.getList().size() > 0) {
							// The first page replaces all rows and shows the edit button now that
							// there is something to edit.
							if(startIndex == 0){
								findViewById(R.id.rl_title_bar_right).setVisibility(View.VISIBLE);
								mList.clear();
								mList.addAll(mEntity.getList());
								collect_list.setAdapter(adapter);
								adapter.setData(mList);
							}else{
								mList.addAll(mEntity.getList());
								adapter.setData(mList);
							}
							
						}else{
							// An empty first page leaves nothing to edit, so the rows shown before
							// are cleared and the edit button in the title bar is hidden.
							if(startIndex == 0){
								mList.clear();
								adapter.setData(mList);
								findViewById(R.id.rl_title_bar_right).setVisibility(View.GONE);
							}
						}
					}
				}else{
					
					ToastUtil.showLongToast(mContext, R.string.tip_network_or_service_error);
				}			
			}
		});
	}

	private XListView.IXListViewListener ixListener = new XListView.IXListViewListener() {
		
		@Override
		public void onRefresh() {
			// Reloading from the start invalidates any selection, so the selection and the
			// select-all label are reset first.
			ids.clear();
			courseIds.clear();
			isAll = false;
			btn_selAll.setText("全选");
			getData(0);
		}
		
		@Override
		public void onLoadMore() {
			if(adapter!=null){
				// The row count is the next offset; with 20 rows shown, the request starts at 20.
				getData(adapter.getCount());
			}else{
				getData(0);
			}
		}
	};
	/**
	 * Row taps do nothing here; a course is started through the adapter's StartCourse callback.
	 */
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_selAll:
			ids.clear();
			courseIds.clear();
			
			// Each entity's check flag is set directly and ids is rebuilt in mList order;
			// notifyDataSetChanged then redraws the check boxes.
			if(!isAll){
				for (CllectEntity e : mList) {
					e.setIscheck(true);
					ids.add(e.getId());
					courseIds.add(e.getCourseId());
				}
				isAll = true;
				btn_selAll.setText("取消全选");
			}else{
				for (CllectEntity e : mList) {
					e.setIscheck(false);
				}
				isAll = false;
				btn_selAll.setText("全选");
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.btn_del:
			String delId = "";
			String delCourseId = "";
			// Ids are joined with ";" and no trailing separator. Example: ids [5, 8, 9] give
			// "5;8;9", and course ids are joined the same way.
			if(ids!=null && ids.size()>0){
				if(ids.size() == 1){
					delId += ids.get(0);
					delCourseId += courseIds.get(0);
				}else{
					for(int i=0;i<ids.size();i++){
						if(i == ids.size()-1 ){
							delId+=ids.get(i);
							delCourseId +=courseIds.get(i); 
						}else{
							delId+=ids.get(i)+";";
							delCourseId +=courseIds.get(i)+";"; 
						}
					}
				}
				delete(delId,delCourseId);
			}else{
				ToastUtil.showLongToast(mContext, "请先选择删除项");
			}
			break;
		case R.id.rl_title_bar_right:
			// Entering edit mode shows the button bar and sets adapter status 1; leaving it hides
			// the bar and returns to status 0.
			if (del_cancel == 0) {
				right.setText("完成");
				del_cancel = 1;
				ll_btn.setVisibility(View.VISIBLE);
				adapter.setStatus(1);
				btn_selAll.setText("全选");
			} else if (del_cancel == 1) {
				right.setText("编辑");
				del_cancel = 0;
				ll_btn.setVisibility(View.GONE);
				adapter.setStatus(0);
			}
			break;
		default:
			break;
		}
	}
	
	public void delete(String delId,String delCourseId){
		// An empty id string means nothing is selected, so no request is sent.
		if(TextUtils.isEmpty(delId)){
			ToastUtil.showLongToast(mContext, "请先选择删除项");
		}else{
			controller.getDelCollectList(delId,delCourseId, new SimpleCallback() {
				
				@Override
				public void onCallback(Object data) {
					if(data!=null){
						if(data instanceof JsonResultEntity){
							JsonResultEntity res = (JsonResultEntity) data;
							// On success, the rows whose id matches a selected id are removed
							// locally instead of reloading the list.
							if(res.isResult()){
								for(int i=0;i<ids.size();i++){
									
									for(int j= 0;j<mList.size();j++){
										if(mList.get(j).getId() == ids.get(i)){
											mList.remove(j);
										}
									}
								}
								adapter.notifyDataSetChanged();
								// An emptied list triggers a first-page reload. The edit controls
								// are hidden only when the last response reported no further
								// pages.
								if (adapter.getCount() == 0) {
									getData(0);
									if (mList.size() == 0
											&& !isHas) {
										findViewById(R.id.rl_title_bar_right)
										.setVisibility(View.GONE);
										ll_btn.setVisibility(View.GONE);
									}
								}
								// The selection is cleared only after a successful delete. The
								// server's message is shown on success and on failure alike.
								ids.clear();
								courseIds.clear();
								isAll = false;
								btn_selAll.setText("全选");
							}
							ToastUtil.showLongToast(mContext, res.getMessage().toString());
						}
					}else{
						ToastUtil.showLongToast(mContext, R.string.tip_network_or_service_error);
					}	
				}
			});
		}
	}
	
	
	private void getTrainingURL(long courseId,long gradeId) {
		// The request is only sent when a network is available. The response is either a
		// JsonResultEntity with an error message or the URL string passed as the "url" extra.
		if (AppUtils.currentNetState(mContext)) {
			showLoadingDialog();
			TrainingController.getInstance().getTrainingURL(courseId, gradeId,new SimpleCallback() {

				@Override
				public void onCallback(Object data) {
					dismissLoadingDialog();
					if (data != null) {
						if (data instanceof JsonResultEntity) {
							ToastUtil
									.showShortToast(mContext,
											((JsonResultEntity) data)
													.getMessage().toString());
						} else {
							String url = (String) data;
							Intent intent = new Intent(mContext,WebViewActivity.class);
							intent.putExtra("url", url);
							startActivity(intent);
						}
					} else {
						ToastUtil.showShortToast(mContext,R.string.tip_network_or_service_error);
					}
				}
			});
		} else {
			ToastUtil.showShortToast(mContext,R.string.tip_network_or_service_error);
		}
	}

	// 勾选状态变化回调
	public interface CheckChange {
		/**
		 * The adapter sends one flag per row, in list order, each time a check box changes.
		 */
		public void checkChange(List<Boolean> flags);
	}
	
	//开始课程
	public interface StartCourse{
		/**
		 * The adapter passes the tapped row's course and grade ids.
		 */
		public void startCourse(long courseId,long gradeId);
	}
}
