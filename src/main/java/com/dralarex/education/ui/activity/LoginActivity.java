/*
 * Takes a user name and password and logs in through LoginController. On success it starts push
 * work, opens the home screen and finishes itself, so Back does not return here. When started with
 * the "logout" action, initData shows the message passed along.
 */
package com.dralarex.education.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dralarex.education.R;
import com.dralarex.education.common.SimpleCallback;
import com.dralarex.education.controller.LoginController;
import com.dralarex.education.controller.PushController;
import com.dralarex.education.entity.JsonResultEntity;
import com.dralarex.education.util.AppUtils;
import com.dralarex.education.util.ToastUtil;

/**
 * 登录（启动页）。Started with the action "logout" it shows the "message" extra that
 * HomeForChangDeActivity hands on.
 */
public class LoginActivity extends BaseActivity {
	private EditText et_user_name, et_password;
	private Button btn_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initUi();
		initData();
	}

	@Override
	void initUi() {
		initLoadingDialog(null, null);
		et_user_name = (EditText) findViewById(R.id.et_user_name);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
	}

	@Override
	void initData() {
		Intent intent = getIntent();
		// Only the logout path carries a message; a normal launch shows nothing, and an empty
		// message is skipped too.
		if ("logout".equals(intent.getAction())) {
			String message = intent.getStringExtra("message");
			if (!TextUtils.isEmpty(message)) {
				ToastUtil.showShortToast(mContext, message);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		}
	}

	private void login() {
		// With no network the fields are not read and no request is made.
		if (!AppUtils.currentNetState(mContext)) {
			ToastUtil.showShortToast(mContext, R.string.tip_network_or_service_error);
			return;
		}
		// The name is trimmed; the password is sent as typed, spaces included.
		String userName = et_user_name.getText().toString().trim();
		String passWord = et_password.getText().toString();
		showLoadingDialog();
		LoginController.getInstance().login(userName, passWord, new SimpleCallback() {
			@Override
			public void onCallback(Object data) {
				dismissLoadingDialog();
				if (data != null) {
					JsonResultEntity res = (JsonResultEntity) data;
					if (res.isResult()) {
						// Push work starts only after the server reports success.
						PushController.getInstance().startWork();
						startActivity(new Intent(mContext, HomeForChangDeActivity.class));
						// finish removes the login screen, so the home screen is the only one left
						// from this path.
						finish();
					} else {
						ToastUtil.showShortToast(mContext, res.getMessage().toString());
					}
				} else {
					ToastUtil.showShortToast(mContext, R.string.tip_network_or_service_error);
				}
			}
		});
	}
}
