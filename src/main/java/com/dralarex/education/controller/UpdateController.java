/*
 * Checks whether the server offers a newer build than the one installed, and reacts on the screen
 * given at construction. checkUpdate sends the installed version code through mEngine and unwraps
 * the answer with getJsonResult. It then turns the message into a VersionEntity and compares the
 * two codes. When the server's code is higher, a two-button dialog opens; its right button hands
 * the download address to whatever app can view it. The manual flag decides only whether the other
 * outcomes are reported by toast.
 */
package com.dralarex.education.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralarex.education.R;
import com.dralarex.education.entity.JsonResultEntity;
import com.dralarex.education.entity.VersionEntity;
import com.dralarex.education.ui.custom.CustomDialog;
import com.dralarex.education.util.AppUtils;
import com.dralarex.education.util.JsonUtils;
import com.dralarex.education.util.ToastUtil;

import org.json.JSONObject;

/**
 * 检查更新。Made with the screen that shows the answer: a newer version on the server opens the
 * update dialog; otherwise only a manual check tells the user (latest version, or the failure).
 */
public class UpdateController extends BaseController {

	private Activity mActivity;

	public UpdateController(Activity activity) {
		mActivity = activity;
	}

	public void checkUpdate(final boolean manual) {
		// Read once and captured, so the comparison in the callback uses the same value that was
		// sent.
		final int versionCode = AppUtils.getVersionCode(mActivity);
		mEngine.checkUpdate(versionCode, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// The screen may have closed while the request was out; nothing is shown then.
				if (mActivity.isFinishing()) {
					return;
				}
				JsonResultEntity res = getJsonResult(response);
				if (res == null) {
					if (manual) {
						ToastUtil.showShortToast(mActivity, R.string.tip_network_or_service_error);
					}
				} else if (!res.isResult()) {
					if (manual) {
						ToastUtil.showShortToast(mActivity, res.getMessage().toString());
					}
				} else {
					// message arrives as a generic object, so it is written back to JSON text and
					// parsed again as a VersionEntity.
					VersionEntity version = (VersionEntity) JsonUtils.jsonToBean(
							JsonUtils.toJson(res.getMessage()), VersionEntity.class);
					// Example: installed 12 and server 13 opens the dialog; a server code of 12 or
					// lower counts as up to date.
					if (version.getVersionCode() > versionCode) {
						showUpdateDialog(version);
					} else if (manual) {
						ToastUtil.showShortToast(mActivity, R.string.update_latest);
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Automatic checks fail silently, and the finishing test keeps a toast off a
				// screen that is closing.
				if (manual && !mActivity.isFinishing()) {
					ToastUtil.showShortToast(mActivity, R.string.tip_network_or_service_error);
				}
			}
		});
	}

	private void showUpdateDialog(final VersionEntity version) {
		Dialog dialog = CustomDialog.creatCustomDialog(mActivity,
				mActivity.getString(R.string.update_new_version, version.getVersionName()),
				version.getDescription(), mActivity.getString(R.string.update_later),
				mActivity.getString(R.string.update_now), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case CustomDialog.LEFT_BUTTON_CLICK:
							dialog.dismiss();
							break;
						case CustomDialog.RIGHT_BUTTON_CLICK:
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(version.getDownloadUrl()));
							mActivity.startActivity(intent);
							dialog.dismiss();
							break;
						}
					}
				});
		dialog.show();
	}
}
