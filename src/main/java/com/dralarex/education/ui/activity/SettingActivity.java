/*
 * Offers three actions: an update check through an UpdateController made for this activity,
 * clearing the cache with a toast, and logout. A successful logout stops push work and sends the
 * "logout" action with the server's message to HomeForChangDeActivity, clearing the activities
 * above it.
 */
package com.dralarex.education.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dralarex.education.R;
import com.dralarex.education.common.CommonEngine;
import com.dralarex.education.common.SimpleCallback;
import com.dralarex.education.controller.LoginController;
import com.dralarex.education.controller.PushController;
import com.dralarex.education.controller.UpdateController;
import com.dralarex.education.entity.JsonResultEntity;
import com.dralarex.education.util.AppUtils;
import com.dralarex.education.util.ToastUtil;

/**
 * 设置：检查更新、清除缓存、退出登录。
 */
public class SettingActivity extends BaseActivity {
	private UpdateController mUpdateController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initUi();
		initData();
	}

	@Override
	void initUi() {
		initLoadingDialog(null, null);
		initTitleBar(R.string.common_back, R.string.setting_title, -1);
		findViewById(R.id.rl_check_update).setOnClickListener(this);
		findViewById(R.id.rl_clear_cache).setOnClickListener(this);
		findViewById(R.id.rl_logout).setOnClickListener(this);
	}

	@Override
	void initData() {
		// Created in initData, before any click can reach checkUpdate.
		mUpdateController = new UpdateController(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_check_update:
			mUpdateController.checkUpdate(true);
			break;
		case R.id.rl_clear_cache:
			// The Runnable given to clearCache shows the confirmation toast.
			CommonEngine.getInstance().clearCache(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showShortToast(mContext, R.string.setting_cache_cleared);
				}
			});
			break;
		case R.id.rl_logout:
			logout();
			break;
		}
	}

	private void logout() {
		// With no network no logout request is made and the user stays signed in.
		if (!AppUtils.currentNetState(mContext)) {
			ToastUtil.showShortToast(mContext, R.string.tip_network_or_service_error);
			return;
		}
		showLoadingDialog();
		LoginController.getInstance().logout(new SimpleCallback() {
			@Override
			public void onCallback(Object data) {
				dismissLoadingDialog();
				if (data != null) {
					// A JsonResultEntity here carries a failure message; any other reply is the
					// logout message text passed on below.
					if (data instanceof JsonResultEntity) {
						ToastUtil.showShortToast(mContext,
								((JsonResultEntity) data).getMessage().toString());
					} else {
						// HomeForChangDeActivity (singleTask) closes and hands the message on to
						// LoginActivity.
						PushController.getInstance().stopWork();
						Intent intent = new Intent(mContext, HomeForChangDeActivity.class);
						intent.setAction("logout");
						intent.putExtra("message", (String) data);
						// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above the existing
						// HomeForChangDeActivity, this screen included.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				} else {
					ToastUtil.showShortToast(mContext, R.string.tip_network_or_service_error);
				}
			}
		});
	}
}
