/*
 * Shared base for the controllers that sit between screens and CommonEngine. It holds the engine
 * singleton and a main-thread Handler. Its helpers read the server's reply envelope, whose keys
 * result, code and message are named in JsonResult, either as raw fields or as a JsonResultEntity.
 * Subclasses give the engine listeners that unwrap this envelope and pass the outcome to a
 * SimpleCallback through onCallback.
 */
package com.dralarex.education.controller;

import android.os.Handler;
import android.text.TextUtils;

import com.dralarex.education.MainApp;
import com.dralarex.education.common.CommonEngine;
import com.dralarex.education.common.SimpleCallback;
import com.dralarex.education.entity.JsonResultEntity;
import com.dralarex.education.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** base controller */
public class BaseController {

	public static final int PAGE_SIZE = 20;
	protected static final String TAG = "BaseController";
	Handler mHandler;
	CommonEngine mEngine = CommonEngine.getInstance();

	public interface JsonResult {
		String RESULT = "result";
		String CODE = "code";
		String MESSAGE = "message";
	}

	public interface ErrorCode {
		String ERR_ORDER_REPEAT = "604";
	}
	public interface UserFrom{
		int BROWSER=1;
		int PC=2;
		int ANDROID=3;
		int IOS=4;
		int WP=5;
		int WEIXIN=6;
	}
	public BaseController() {
		// Bound to the main looper, so anything posted runs on the UI thread whichever thread
		// builds the controller; MainApp must already have a context.
		mHandler = new Handler(MainApp.getContext().getMainLooper());
	}

	/**
	 * A null callback is allowed and is simply ignored.
	 */
	void onCallback(final SimpleCallback callback, final Object data) {
		if (callback != null) {
			callback.onCallback(data);
		}
	}

	/**
	 * Returns false for a null or empty string, for text that is not a JSON object, and for a
	 * missing or non-boolean result key; parse errors are printed, not thrown.
	 */
	protected boolean isSuccess(String jsonStr) {
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				return new JSONObject(jsonStr).getBoolean(JsonResult.RESULT);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return false;
	}

	protected String getMessage(JSONObject response) {
		if (response != null) {
			try {
				return response.getString(JsonResult.MESSAGE);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return null;
	}

	protected JsonResultEntity getJsonResult(JSONObject jObj) {
		JsonResultEntity res = null;
		if (jObj != null) {
			// Example : ' { "result" : true, "code" : 0, "message" : “abc” }'
			res = (JsonResultEntity) JsonUtils.jsonToBean(jObj.toString(), JsonResultEntity.class);
		}
		return res;
	}

	protected JsonResultEntity getJsonResult(String jObj) {
		JsonResultEntity res = null;
		if (jObj != null) {
			// Example : ' { "result" : true, "code" : 0, "message" : “abc” }'
			res = (JsonResultEntity) JsonUtils.jsonToBean(jObj, JsonResultEntity.class);
		}
		return res;
	}
	
	/**
	 * Stricter than getJsonResult: a reply that fails to parse and one whose result is false both
	 * come back as null, so a non-null return means success.
	 */
	protected JsonResultEntity getJsonResult2(String jObj) {
		JsonResultEntity res = null;
		if (jObj != null) {
			// Example : ' { "result" : true, "code" : 0, "message" : “abc” }'
			res = JsonUtils.fromJson(jObj, JsonResultEntity.class);
		}
		if (res == null) {
			if (!TextUtils.isEmpty(jObj)) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						MainApp.getContext();
					}
				});
			}
		} else if (!res.isResult()) {
			String msg = res.getMessage().toString();
			if (!TextUtils.isEmpty(msg)) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						MainApp.getContext();
					}
				});
			}

			res = null;
		}
		return res;
	}
}
