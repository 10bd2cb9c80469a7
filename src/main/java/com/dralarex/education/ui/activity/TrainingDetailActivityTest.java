/*
 * Shows a current training as a header over three tabs. onCreate wires the views and opens the
 * course tab; initData then reads "gradeId" and requests the header and the first page of courses.
 * The notice list and the description are requested only on the first tap of their tab. Both lists
 * page by offset: XListView's load-more asks for the next PAGE_SIZE rows, starting at the
 * adapter's count, and each reply turns the footer on or off. Every request checks the network
 * first and toasts the network tip when there is none; failed replies go through showError.
 */
package com.dralarex.education.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralarex.education.R;
import com.dralarex.education.common.SimpleCallback;
import com.dralarex.education.controller.TrainingController;
import com.dralarex.education.entity.ClassMessageEntity;
import com.dralarex.education.entity.ClassMessageListEntity;
import com.dralarex.education.entity.DetailClassEntity;
import com.dralarex.education.entity.DetailClassListEntity;
import com.dralarex.education.entity.JsonResultEntity;
import com.dralarex.education.entity.TrainingDetailEntity;
import com.dralarex.education.entity.TrainingTitleEntity;
import com.dralarex.education.ui.adapter.ListRowAdapter;
import com.dralarex.education.ui.custom.barcode.xlistview.XListView;
import com.dralarex.education.util.AppUtils;
import com.dralarex.education.util.AsyncImageLoaderImpl;
import com.dralarex.education.util.DateUtil;
import com.dralarex.education.util.ToastUtil;

import java.util.List;

/**
 * A current training: its header, and three tabs for its courses, its notices and its
 * description. MyTrainingActivity starts it with the training's id as the extra "gradeId".
 */
public class TrainingDetailActivityTest extends BaseActivity {
	/**
	 * Rows per request; a reply with fewer rows is taken as the last page. For example, with 23
	 * courses the offsets are 0, 10 and 20, and the third reply of 3 rows hides the footer.
	 */
	private static final int PAGE_SIZE = 10;

	/**
	 * Read once in initData, and 0 when the extra is missing; every request and the course player
	 * use it.
	 */
	private long gradeId;
	private ImageView iv_logo;
	private TextView tv_name, tv_date, tv_course_count;
	private TextView tab_course, tab_notice, tab_intro;
	private XListView x_course, x_notice;
	private View sv_intro;
	private TextView tv_intro_name, tv_intro_date, tv_intro_user_num, tv_intro_description;
	/**
	 * Each adapter's list is the only store of its rows: the callbacks clear and fill it, and its
	 * size is the next paging offset.
	 */
	private CourseAdapter courseAdapter;
	private NoticeAdapter noticeAdapter;
	/**
	 * The notices and the description are fetched the first time their tab is opened.
	 */
	private boolean notice_first_load = true;
	private boolean intro_first_load = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training_detail);
		initUi();
		// initUi must run first, because initData's callbacks write into the views and adapters
		// that initUi creates.
		initData();
	}

	@Override
	void initUi() {
		initTitleBar(1, R.string.training_detail_title, -1);
		initLoadingDialog(null, null);
		iv_logo = (ImageView) findViewById(R.id.iv_training_logo);
		tv_name = (TextView) findViewById(R.id.tv_training_name);
		tv_date = (TextView) findViewById(R.id.tv_training_date);
		tv_course_count = (TextView) findViewById(R.id.tv_training_course_count);
		tab_course = (TextView) findViewById(R.id.tv_tab_course);
		tab_notice = (TextView) findViewById(R.id.tv_tab_notice);
		tab_intro = (TextView) findViewById(R.id.tv_tab_intro);
		tab_course.setOnClickListener(this);
		tab_notice.setOnClickListener(this);
		tab_intro.setOnClickListener(this);
		x_course = (XListView) findViewById(R.id.xlistview_course);
		x_notice = (XListView) findViewById(R.id.xlistview_notice);
		sv_intro = findViewById(R.id.sv_intro);
		tv_intro_name = (TextView) findViewById(R.id.tv_intro_name);
		tv_intro_date = (TextView) findViewById(R.id.tv_intro_date);
		tv_intro_user_num = (TextView) findViewById(R.id.tv_intro_user_num);
		tv_intro_description = (TextView) findViewById(R.id.tv_intro_description);
		// Pull-to-refresh is off for both lists, so while it stays off a pull never reaches the
		// empty onRefresh bodies below.
		x_course.setPullRefreshEnable(false);
		x_notice.setPullRefreshEnable(false);
		courseAdapter = new CourseAdapter(mContext);
		noticeAdapter = new NoticeAdapter(mContext);
		x_course.setAdapter(courseAdapter);
		x_notice.setAdapter(noticeAdapter);
		x_course.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// The adapter's count is the next offset; with 10 rows loaded, the request starts
				// at 10.
				getClassList(courseAdapter.getCount());
			}
		});
		x_notice.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				getMessageList(noticeAdapter.getCount());
			}
		});
		x_course.setOnItemClickListener(courseOnItemClickListener);
		// The course tab is shown first, to match the course request that initData sends.
		showTab(R.id.tv_tab_course);
	}

	@Override
	void initData() {
		gradeId = getIntent().getLongExtra("gradeId", 0);
		getTitleData();
		// Offset 0, so the reply replaces the rows; the notice list waits until its tab is opened.
		getClassList(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tab_course:
			showTab(R.id.tv_tab_course);
			break;
		case R.id.tv_tab_notice:
			showTab(R.id.tv_tab_notice);
			if (notice_first_load) {
				// Cleared before the request is sent, so a later tap does not request again, even
				// after a failed or skipped request.
				notice_first_load = false;
				getMessageList(0);
			}
			break;
		case R.id.tv_tab_intro:
			showTab(R.id.tv_tab_intro);
			if (intro_first_load) {
				intro_first_load = false;
				getDetail();
			}
			break;
		default:
			break;
		}
	}

	/** The disabled tab marks the one shown, as on MyTrainingActivity. */
	private void showTab(int tabId) {
		// For any of the three ids exactly one view is visible; any other id would hide all three
		// views and enable every tab.
		tab_course.setEnabled(tabId != R.id.tv_tab_course);
		tab_notice.setEnabled(tabId != R.id.tv_tab_notice);
		tab_intro.setEnabled(tabId != R.id.tv_tab_intro);
		x_course.setVisibility(tabId == R.id.tv_tab_course ? View.VISIBLE : View.GONE);
		x_notice.setVisibility(tabId == R.id.tv_tab_notice ? View.VISIBLE : View.GONE);
		sv_intro.setVisibility(tabId == R.id.tv_tab_intro ? View.VISIBLE : View.GONE);
	}

	private String dates(long startDate, long endDate) {
		// Both ends are formatted with DateUtil.calendarToPostTimePoint and placed in the
		// training_date format; the header and the description tab both use it.
		return getString(R.string.training_date, DateUtil.calendarToPostTimePoint(startDate),
				DateUtil.calendarToPostTimePoint(endDate));
	}

	/** Toasts a failure: the server's message, or the network tip for null. */
	private void showError(Object data) {
		// Any reply other than a JsonResultEntity gets the network tip, not only null.
		if (data instanceof JsonResultEntity) {
			ToastUtil.showShortToast(mContext, ((JsonResultEntity) data).getMessage().toString());
		} else {
			ToastUtil.showShortToast(mContext, R.string.tip_network_or_service_error);
		}
	}

	private void getTitleData() {
		if (AppUtils.currentNetState(mContext)) {
			// Sent without a loading dialog, unlike the other requests.
			TrainingController.getInstance().getTrainingTitle(gradeId, new SimpleCallback() {

				@Override
				public void onCallback(Object data) {
					if (data instanceof TrainingTitleEntity) {
						TrainingTitleEntity entity = (TrainingTitleEntity) data;
						tv_name.setText(entity.getName());
						tv_date.setText(dates(entity.getStartDate(), entity.getEndDate()));
						tv_course_count.setText(getString(R.string.training_course_count,
								entity.getCourseCount()));
						AsyncImageLoaderImpl.loadImage(iv_logo, entity.getLogoPath(),
								R.drawable.ico_default);
					} else {
						showError(data);
					}
				}
			});
		} else {
			ToastUtil.showShortToast(mContext, R.string.tip_network_or_service_error);
		}
	}

	/** Offset 0 replaces the rows; any other offset appends the page. A short page ends paging. */
	private void getClassList(final int startIndex) {
		if (AppUtils.currentNetState(mContext)) {
			showLoadingDialog();
			TrainingController.getInstance().getTrainingClassList(gradeId, 0, "", startIndex,
					PAGE_SIZE, new SimpleCallback() {

						@Override
						public void onCallback(Object data) {
							dismissLoadingDialog();
							// Stopped on every reply, so the footer accepts another load-more;
							// XListView ignores the call when no load was running, as on the
							// offset 0 request.
							x_course.stopLoadMore();
							if (data instanceof DetailClassListEntity) {
								List<DetailClassEntity> list = ((DetailClassListEntity) data).getList();
								// Offset 0 clears the old rows; a later offset appends, so offset
								// 10 adds rows 11 to 20 after the first ten.
								if (startIndex == 0) {
									courseAdapter.getList().clear();
								}
								if (list != null) {
									courseAdapter.getList().addAll(list);
								}
								courseAdapter.notifyDataSetChanged();
								// A full page keeps the footer; a short or null list hides it and
								// blocks further load-more, because startLoadMore checks the same
								// flag.
								x_course.setPullLoadEnable(list != null && list.size() >= PAGE_SIZE);
							} else {
								// On error the rows and the footer state stay as they were.
								showError(data);
							}
						}
					});
		} else {
			ToastUtil.showShortToast(mContext, R.string.tip_network_or_service_error);
		}
	}

	private void getMessageList(final int startIndex) {
		if (AppUtils.currentNetState(mContext)) {
			// The dialog is shown for every page, including load-more pages.
			showLoadingDialog();
			TrainingController.getInstance().getTrainingClassMessageList(gradeId, startIndex,
					PAGE_SIZE, new SimpleCallback() {

						@Override
						public void onCallback(Object data) {
							dismissLoadingDialog();
							// Same paging as getClassList, applied to the notice list and its
							// adapter.
							x_notice.stopLoadMore();
							if (data instanceof ClassMessageListEntity) {
								List<ClassMessageEntity> list = ((ClassMessageListEntity) data).getList();
								if (startIndex == 0) {
									noticeAdapter.getList().clear();
								}
								if (list != null) {
									noticeAdapter.getList().addAll(list);
								}
								noticeAdapter.notifyDataSetChanged();
								x_notice.setPullLoadEnable(list != null && list.size() >= PAGE_SIZE);
							} else {
								showError(data);
							}
						}
					});
		} else {
			ToastUtil.showShortToast(mContext, R.string.tip_network_or_service_error);
		}
	}

	/**
	 * Fills the description tab; onClick requests it only once.
	 */
	private void getDetail() {
		if (AppUtils.currentNetState(mContext)) {
			showLoadingDialog();
			TrainingController.getInstance().getTrainingDetail(gradeId, new SimpleCallback() {

				@Override
				public void onCallback(Object data) {
					dismissLoadingDialog();
					if (data instanceof TrainingDetailEntity) {
						TrainingDetailEntity entity = (TrainingDetailEntity) data;
						tv_intro_name.setText(entity.getName());
						tv_intro_date.setText(dates(entity.getStartDate(), entity.getEndDate()));
						tv_intro_user_num.setText(getString(R.string.training_user_num,
								entity.getUserNum()));
						tv_intro_description.setText(entity.getDescription());
					} else {
						showError(data);
					}
				}
			});
		} else {
			ToastUtil.showShortToast(mContext, R.string.tip_network_or_service_error);
		}
	}

	// position 含列表头部，取数据时减一
	private AdapterView.OnItemClickListener courseOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			startCoursePlay(courseAdapter.getList().get(position - 1).getCourseId(), gradeId);
		}
	};

	/** The training's courses: picture, name, teacher, duration, credit and percent done. */
	static class CourseAdapter extends ListRowAdapter<DetailClassEntity> {
		/**
		 * Rows inflate item_training_course; the percent is shown as the entity's own string with
		 * no format, unlike the record rows in TrainingDataActivity.
		 */
		CourseAdapter(Context context) {
			super(context, R.layout.item_training_course);
		}

		@Override
		protected void bind(View row, DetailClassEntity entity) {
			AsyncImageLoaderImpl.loadImage((ImageView) row.findViewById(R.id.iv_course_img),
					entity.getCourseImgPath(), R.drawable.ico_default);
			((TextView) row.findViewById(R.id.tv_course_name)).setText(entity.getCourseName());
			((TextView) row.findViewById(R.id.tv_course_author)).setText(mContext.getString(
					R.string.training_course_author, entity.getCourseAuthorName()));
			((TextView) row.findViewById(R.id.tv_course_duration)).setText(mContext.getString(
					R.string.training_course_duration, entity.getDurationTime()));
			((TextView) row.findViewById(R.id.tv_course_score)).setText(mContext.getString(
					R.string.training_course_score, entity.getF_score()));
			((TextView) row.findViewById(R.id.tv_course_percent)).setText(entity.getPercentStr());
		}
	}

	/** The training's notices: title, content and date. */
	static class NoticeAdapter extends ListRowAdapter<ClassMessageEntity> {
		/**
		 * Notice dates go through DateUtil.formatDate2 with no zero check, unlike the record rows.
		 */
		NoticeAdapter(Context context) {
			super(context, R.layout.item_training_notice);
		}

		@Override
		protected void bind(View row, ClassMessageEntity entity) {
			((TextView) row.findViewById(R.id.tv_notice_title)).setText(entity.getTitle());
			((TextView) row.findViewById(R.id.tv_notice_content)).setText(entity.getContent());
			((TextView) row.findViewById(R.id.tv_notice_date)).setText(
					DateUtil.formatDate2(entity.getCreateDate()));
		}
	}
}
