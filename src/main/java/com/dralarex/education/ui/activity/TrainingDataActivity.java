/*
 * Shows one past training's name above its per-course record. onCreate builds the views and the
 * adapter first, then reads the "gradeId" extra and asks TrainingController for the history. The
 * callback sets the name and replaces the adapter's rows in one step. A JsonResultEntity reply is
 * toasted as the server's message; a null reply, or no network, gets the network tip.
 */
package com.dralarex.education.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralarex.education.R;
import com.dralarex.education.common.SimpleCallback;
import com.dralarex.education.controller.TrainingController;
import com.dralarex.education.entity.ClassItemEntity;
import com.dralarex.education.entity.JsonResultEntity;
import com.dralarex.education.entity.TrainingDateEntity;
import com.dralarex.education.ui.adapter.ListRowAdapter;
import com.dralarex.education.util.AppUtils;
import com.dralarex.education.util.DateUtil;
import com.dralarex.education.util.ToastUtil;


/**
 * The user's record in a past training: the training's name over its courses. MyTrainingActivity
 * starts it with the training's id as the extra "gradeId".
 */
public class TrainingDataActivity extends BaseActivity {
	/**
	 * Read from the intent in initData and sent as it is; 0 when the extra is missing.
	 */
	private long gradeId;
	private TextView tv_grade_name;
	private ListView lv_record;
	private RecordAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training_data);
		// initUi must run first, because the history callback writes into tv_grade_name and
		// adapter, which initUi creates.
		initUi();
		initData();
	}

	@Override
	void initUi() {
		initTitleBar(1, R.string.training_data_title, -1);
		initLoadingDialog(null, null);
		tv_grade_name = (TextView) findViewById(R.id.tv_grade_name);
		lv_record = (ListView) findViewById(R.id.lv_record);
		adapter = new RecordAdapter(mContext);
		lv_record.setAdapter(adapter);
	}

	@Override
	void initData() {
		gradeId = getIntent().getLongExtra("gradeId", 0);
		getHistory();
	}

	private void getHistory() {
		// With no network nothing is requested, and the list keeps its current rows.
		if (AppUtils.currentNetState(mContext)) {
			showLoadingDialog();
			TrainingController.getInstance().getMyTrainingHistory(gradeId, new SimpleCallback() {

				@Override
				public void onCallback(Object data) {
					// Dismissed before any branch, so the dialog closes on every reply, whether it
					// is an error or not.
					dismissLoadingDialog();
					if (data != null) {
						// A non-null reply of any other type is ignored without a toast.
						if (data instanceof JsonResultEntity) {
							ToastUtil.showShortToast(mContext,
									((JsonResultEntity) data).getMessage().toString());
						} else if (data instanceof TrainingDateEntity) {
							TrainingDateEntity entity = (TrainingDateEntity) data;
							tv_grade_name.setText(entity.getGradeName());
							// Cleared even when the reply has no list, so a training with no
							// courses shows an empty list rather than the previous rows.
							adapter.getList().clear();
							if (entity.getList() != null) {
								adapter.getList().addAll(entity.getList());
							}
							adapter.notifyDataSetChanged();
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

	/** One course of the record: name, study time, credit, duration, percent done, last study date. */
	static class RecordAdapter extends ListRowAdapter<ClassItemEntity> {
		/**
		 * Every row uses item_training_record; ListRowAdapter inflates it and calls bind for each
		 * position.
		 */
		RecordAdapter(Context context) {
			super(context, R.layout.item_training_record);
		}

		@Override
		protected void bind(View row, ClassItemEntity entity) {
			((TextView) row.findViewById(R.id.tv_record_name)).setText(entity.getCourseName());
			((TextView) row.findViewById(R.id.tv_record_studytime)).setText(mContext.getString(
					R.string.training_record_studytime, entity.getStudytime()));
			((TextView) row.findViewById(R.id.tv_record_score)).setText(mContext.getString(
					R.string.training_course_score, entity.getF_score()));
			((TextView) row.findViewById(R.id.tv_record_duration)).setText(mContext.getString(
					R.string.training_course_duration, entity.getDurationTime()));
			((TextView) row.findViewById(R.id.tv_record_percent)).setText(mContext.getString(
					R.string.training_course_percent, entity.getPercentStr()));
			// 0 means never studied: no date is shown.
			((TextView) row.findViewById(R.id.tv_record_date)).setText(
					entity.getLastStudyDate() == 0 ? "" : mContext.getString(
							R.string.training_record_last_date,
							DateUtil.formatDate2(entity.getLastStudyDate())));
		}
	}
}
