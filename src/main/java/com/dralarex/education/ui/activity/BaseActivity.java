/*
 * Gives every screen the same setup. onCreate stores the activity as mContext, and subclasses
 * supply initUi and initData. Taps on the title bar's right part land in onClick, which does
 * nothing unless overridden. The loading dialog must first be made with initLoadingDialog; until
 * then, show and dismiss do nothing. startCoursePlay combines all of this: it checks the network,
 * shows the dialog, asks TrainingController for the play address, then opens it or reports why it
 * can't.
 */
package com.dralarex.education.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dralarex.education.R;
import com.dralarex.education.common.SimpleCallback;
import com.dralarex.education.controller.TrainingController;
import com.dralarex.education.entity.JsonResultEntity;
import com.dralarex.education.ui.custom.CustomDialog;
import com.dralarex.education.util.AppUtils;
import com.dralarex.education.util.ToastUtil;

/**
 * Base of every screen: the shared title bar (layout title_bar, included by the screens), the
 * loading dialog, and click handling through onClick.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    protected Context mContext;
    private Dialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * Declared without an access modifier, so only subclasses in this package can implement them;
     * this class never calls them itself.
     */
    abstract void initUi();

    abstract void initData();

    /**
     * Empty by default; a subclass overrides it to react to the right title part and to any views
     * it registers with this.
     */
    @Override
    public void onClick(View v) {
    }

    protected void initLoadingDialog(String title, String message) {
        mLoadingDialog = CustomDialog.getProgressDialog(this, title, message);
    }

    protected void showLoadingDialog() {
        // Skipped if no dialog was made or the screen is finishing, since a dialog can't be
        // attached to a window that is going away.
        if (mLoadingDialog != null && !isFinishing()) {
            mLoadingDialog.show();
        }
    }

    protected void dismissLoadingDialog() {
        // Does nothing when the dialog was never made or is already hidden, so it can be called
        // more than once.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Sets up the title bar. A part given as -1 is hidden. The left part is the back button for
     * any other value; title and right are string ids, and taps on the right part reach onClick.
     */
    protected void initTitleBar(int left, int title, int right) {
        View leftPart = findViewById(R.id.rl_title_bar_left);
        // Example: left -1, a title id and right -1 shows only the title; INVISIBLE keeps each
        // hidden part's space in the layout.
        if (left == -1) {
            leftPart.setVisibility(View.INVISIBLE);
        } else {
            // Any value but -1 gives the same back button; the number itself is never read as a
            // string id.
            leftPart.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_title_bar_left)).setText(R.string.common_back);
            leftPart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        TextView titleText = (TextView) findViewById(R.id.tv_title_bar_title);
        if (title == -1) {
            titleText.setVisibility(View.INVISIBLE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
        setTitleBarRight(right);
    }

    /** Sets the title text and the right part, keeping the left part as it is. */
    protected void initTitleBar(String title, int right) {
        TextView titleText = (TextView) findViewById(R.id.tv_title_bar_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(title);
        setTitleBarRight(right);
    }

    private void setTitleBarRight(int right) {
        View rightPart = findViewById(R.id.rl_title_bar_right);
        if (right == -1) {
            rightPart.setVisibility(View.INVISIBLE);
        } else {
            rightPart.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_title_bar_right)).setText(right);
            // The activity itself is the listener, so the tap reaches onClick with the right
            // part's view.
            rightPart.setOnClickListener(this);
        }
    }

    /**
     * 获取培训地址并在WebView中打开: asks the server for the course's play address and opens it in
     * WebViewActivity. A gradeId of -1 or 0 plays the course outside a training.
     */
    protected void startCoursePlay(long courseId, long gradeId) {
        // With no network the request is never sent, and the same error toast as for a failed
        // request is shown.
        if (AppUtils.currentNetState(mContext)) {
            showLoadingDialog();
            TrainingController.getInstance().getTrainingURL(courseId, gradeId, new SimpleCallback() {
                @Override
                public void onCallback(Object data) {
                    dismissLoadingDialog();
                    // The callback's data decides the outcome: null means the request failed, a
                    // JsonResultEntity carries the server's refusal text, and anything else is
                    // taken as the address string.
                    if (data != null) {
                        if (data instanceof JsonResultEntity) {
                            ToastUtil.showShortToast(mContext, ((JsonResultEntity) data).getMessage().toString());
                        } else {
                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtra("url", (String) data);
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
