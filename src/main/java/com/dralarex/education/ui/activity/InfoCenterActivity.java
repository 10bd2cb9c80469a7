/*
 * Runs the message centre: one XListView whose InfoAdapter is switched between the system and
 * class notice lists by status. Every list fetch goes through getData, which replaces a list when
 * startIndex is 0 and appends otherwise, then hands the whole list to the adapter. getUnReadCount
 * refreshes the two tab labels on its own. Opening a notice goes through getDetail, which also
 * refetches the counts and the current list. The activity registers with NewsController in
 * initData and unregisters in onDestroy; while registered, referashMessageIndex reloads in the
 * same way.
 */
package com.dralarex.education.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dralarex.education.R;
import com.dralarex.education.common.SimpleCallback;
import com.dralarex.education.controller.HomeController;
import com.dralarex.education.controller.NewsController;
import com.dralarex.education.controller.TrainingController;
import com.dralarex.education.entity.ClaInfoDetailEntity;
import com.dralarex.education.entity.ClaInfoEntity;
import com.dralarex.education.entity.ClaInfoListEntity;
import com.dralarex.education.entity.InfoMapEntity;
import com.dralarex.education.entity.JsonResultEntity;
import com.dralarex.education.entity.SysInfoDetailEntity;
import com.dralarex.education.entity.SysInfoEntity;
import com.dralarex.education.entity.SysInfoListEntity;
import com.dralarex.education.ui.adapter.InfoAdapter;
import com.dralarex.education.ui.custom.CustomDialog;
import com.dralarex.education.ui.custom.barcode.xlistview.XListView;
import com.dralarex.education.util.AppUtils;
import com.dralarex.education.util.JsonUtils;
import com.dralarex.education.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心: system notices (type 1) and class notices (type 2) in two tabs, each tab with its
 * unread count. A tap shows the notice and reloads, so the row shows as read. A push refreshes
 * the screen through NewsController.
 */
public class InfoCenterActivity extends BaseActivity implements NewsController.IReferashMessageIndex {
	/**
	 * Type codes passed to the controller and the adapter; in getData they also pick which list a
	 * reply fills.
	 */
	private static final int SYS_TYPE = 1;
	private static final int CLA_TYPE = 2;
	/**
	 * The length each list reply is compared against to decide whether more pages exist.
	 */
	private static final int PAGE_SIZE = 10;
	private TextView tv_sys, tv_cla;
	private XListView info_list;
	private InfoAdapter adapter;
	private HomeController controller;
	/**
	 * Each type keeps its own list; getData picks one by type, and onLoadMore and the click
	 * listener pick one by status.
	 */
	private List<SysInfoEntity> sysList = new ArrayList<SysInfoEntity>();
	private List<ClaInfoEntity> claList = new ArrayList<ClaInfoEntity>();
	/** The tab shown, SYS_TYPE or CLA_TYPE. */
	private int status = SYS_TYPE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_center);
		initUi();
		initData();
	}

	@Override
	void initUi() {
		initTitleBar(1, R.string.info_center, -1);
		initLoadingDialog(null, null);
		tv_sys = (TextView) findViewById(R.id.tv_info_sys);
		tv_sys.setOnClickListener(this);
		// The disabled tab marks the one being shown.
		tv_sys.setEnabled(false);
		tv_cla = (TextView) findViewById(R.id.tv_info_cla);
		tv_cla.setOnClickListener(this);
		info_list = (XListView) findViewById(R.id.info_list);
		// Pull-to-refresh stays off; load-more is switched on later by getData once a full page
		// has come back.
		info_list.setPullRefreshEnable(false);
		info_list.setPullLoadEnable(false);
	}

	@Override
	void initData() {
		controller = HomeController.getInstance();
		adapter = new InfoAdapter(mContext);
		adapter.setStatus(SYS_TYPE);
		info_list.setAdapter(adapter);
		info_list.setXListViewListener(ixListener);
		info_list.setOnItemClickListener(itemListener);
		NewsController.getInstance().dismissNotification();
		// Registering lets a push call referashMessageIndex; onDestroy clears the registration by
		// passing null.
		NewsController.getInstance().registerIndex(this);
		// Counts and the first page of system notices are requested together; each reply updates
		// only its own views, so the order they return in does not matter.
		getUnReadCount();
		getData(SYS_TYPE, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_info_sys:
			switchTab(SYS_TYPE);
			break;
		case R.id.tv_info_cla:
			switchTab(CLA_TYPE);
			break;
		default:
			break;
		}
	}

	private void switchTab(int type) {
		status = type;
		// Exactly one tab is disabled, the shown one: switchTab(CLA_TYPE) enables tv_sys and
		// disables tv_cla.
		tv_sys.setEnabled(type != SYS_TYPE);
		tv_cla.setEnabled(type != CLA_TYPE);
		// The adapter gets the new type now, while the list for that type arrives only with
		// getData's reply.
		adapter.setStatus(type);
		// Every tab switch fetches from index 0, so the list of that type is replaced, not
		// appended to.
		getData(type, 0);
	}

	/** A push has come: the counts and the shown list are fetched again. */
	@Override
	public void referashMessageIndex() {
		getUnReadCount();
		getData(status, 0);
	}

	@Override
	protected void onDestroy() {
		NewsController.getInstance().registerIndex(null);
		super.onDestroy();
	}

	private void getUnReadCount() {
		TrainingController.getInstance().getInfoUnReadCount(new SimpleCallback() {
			@Override
			public void onCallback(Object data) {
				if (data != null) {
					JsonResultEntity res = (JsonResultEntity) data;
					if (res.isResult()) {
						// The message object is serialised to JSON and read back as InfoMapEntity
						// to reach the two counts.
						InfoMapEntity map = (InfoMapEntity) JsonUtils.jsonToBean(
								JsonUtils.toJson(res.getMessage()), InfoMapEntity.class);
						// Each label is formatted from its string resource with the count, e.g. 3
						// unread system notices fills info_tab_sys with 3.
						tv_sys.setText(getString(R.string.info_tab_sys, map.getSystemUnReadCount()));
						tv_cla.setText(getString(R.string.info_tab_cla, map.getGradeUnReadCount()));
					} else {
						ToastUtil.showShortToast(mContext, res.getMessage().toString());
					}
				} else {
					ToastUtil.showShortToast(mContext, R.string.tip_network_or_service_error);
				}
			}
		});
	}

	/**
	 * startIndex 0 replaces the list of that type, and any other value appends a page.
	 */
	private void getData(final int type, final int startIndex) {
		if (!AppUtils.currentNetState(mContext)) {
			ToastUtil.showShortToast(mContext, R.string.tip_network_or_service_error);
			return;
		}
		showLoadingDialog();
		controller.getInfoList(type, startIndex, new SimpleCallback() {
			@Override
			public void onCallback(Object data) {
				dismissLoadingDialog();
				// stopLoadMore runs on every reply, error or not, so the footer never stays in its
				// loading state.
				info_list.stopLoadMore();
				if (data != null) {
					if (data instanceof JsonResultEntity) {
						ToastUtil.showShortToast(mContext,
								((JsonResultEntity) data).getMessage().toString());
						return;
					}
					int size;
					// type, not status, picks the list, so a reply for a tab the user has since
					// left still lands in that tab's own list.
					if (type == SYS_TYPE) {
						List<SysInfoEntity> list = ((SysInfoListEntity) data).getList();
						if (startIndex == 0) {
							sysList.clear();
						}
						if (list != null) {
							sysList.addAll(list);
						}
						// size counts only this page, not the whole list, for the page check
						// below.
						size = list == null ? 0 : list.size();
						adapter.setSys(sysList);
					} else {
						List<ClaInfoEntity> list = ((ClaInfoListEntity) data).getList();
						if (startIndex == 0) {
							claList.clear();
						}
						if (list != null) {
							claList.addAll(list);
						}
						size = list == null ? 0 : list.size();
						adapter.setCla(claList);
					}
					// A page shorter than PAGE_SIZE is the last one.
					if (type == status) {
						// Only the shown tab's reply may change load-more: a page of 10 enables
						// it, a page of 7 disables it.
						info_list.setPullLoadEnable(size >= PAGE_SIZE);
					}
				} else {
					ToastUtil.showShortToast(mContext, R.string.tip_network_or_service_error);
				}
			}
		});
	}

	private void getDetail(final int type, long id, int gradeId) {
		if (!AppUtils.currentNetState(mContext)) {
			ToastUtil.showShortToast(mContext, R.string.tip_network_or_service_error);
			return;
		}
		showLoadingDialog();
		controller.getInfoDetail(type, id, gradeId, new SimpleCallback() {
			@Override
			public void onCallback(Object data) {
				dismissLoadingDialog();
				if (data != null) {
					if (data instanceof JsonResultEntity) {
						ToastUtil.showShortToast(mContext,
								((JsonResultEntity) data).getMessage().toString());
						return;
					}
					String title, content;
					// Only SysInfoDetailEntity is tested; any other object is taken as a class
					// notice detail.
					if (data instanceof SysInfoDetailEntity) {
						title = ((SysInfoDetailEntity) data).getTitle();
						content = ((SysInfoDetailEntity) data).getContent();
					} else {
						title = ((ClaInfoDetailEntity) data).getTitle();
						content = ((ClaInfoDetailEntity) data).getContent();
					}
					// The notice is read now: the counts and the list are fetched again.
					getUnReadCount();
					getData(status, 0);
					// The dialog opens at once, while the reload started above is still running.
					Dialog dialog = CustomDialog.creatCustomDialog(InfoCenterActivity.this, title,
							content, null, getString(R.string.info_dialog_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					dialog.show();
				} else {
					ToastUtil.showShortToast(mContext, R.string.tip_network_or_service_error);
				}
			}
		});
	}

	private XListView.IXListViewListener ixListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			getData(status, 0);
		}

		@Override
		public void onLoadMore() {
			// The next page starts at the current list length: with 20 system notices held, the
			// request uses startIndex 20.
			getData(status, status == SYS_TYPE ? sysList.size() : claList.size());
		}
	};

	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position counts the XListView's header.
			int index = position - 1;
			if (status == SYS_TYPE) {
				// The bounds check drops taps on the header and footer rows, e.g. position 0 gives
				// index -1 and is ignored.
				if (index >= 0 && index < sysList.size()) {
					// System notices need no grade, so 0 is passed as gradeId.
					getDetail(SYS_TYPE, sysList.get(index).getId(), 0);
				}
			} else if (index >= 0 && index < claList.size()) {
				ClaInfoEntity e = claList.get(index);
				getDetail(CLA_TYPE, e.getId(), e.getGradeId());
			}
		}
	};
}
