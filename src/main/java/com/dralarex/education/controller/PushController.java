/*
 * Links the push service SDK to the app. startWork and stopWork start and stop the service. onBind
 * sends the device's push ids to the app server once a user is logged in. onMessage routes each
 * incoming JSON message by its "method" field. Routed messages are queued to a private
 * HandlerThread, whose MsgHandler updates the unread counters in ConfigDao and calls
 * NewsController to notify and refresh. Binding and message handling are skipped unless ConfigDao
 * holds a user id above 0, which LoginController.login stores.
 */
package com.dralarex.education.controller;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.dralarex.education.MainApp;
import com.dralarex.education.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralarex.education.dao.ConfigDao;
import com.dralarex.education.util.AppUtils;

import org.json.JSONObject;

public final class PushController extends BaseController {
	public static final String TAG = PushController.class.getSimpleName();
	/**
	 * Single shared instance, created lazily by getInstance. Creating it also starts the worker
	 * thread.
	 */
	private static PushController pushController;
	/**
	 * Background thread named "msgThread". Its looper runs mHandler, so every routed push is
	 * processed in arrival order, one at a time.
	 */
	private HandlerThread mHandlerThread;
	private MsgHandler mHandler;

	public interface IPushChangeListener {

	}

	public static PushController getInstance() {
		if (pushController == null) {
			pushController = new PushController();
		}
		return pushController;
	}

	/**
	 * Declared static so it keeps no reference to the outer controller. It reaches other state
	 * only through the ConfigDao and NewsController singletons.
	 */
	private static class MsgHandler extends Handler {

		public MsgHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// obj is the JSONObject placed there by sendMsg2WorkThread, which is the only code
			// that queues to this handler.
			JSONObject obj = (JSONObject) msg.obj;
			switch (msg.what) {
			// The counter is read and written inside this one handler thread, so two queued system
			// pushes cannot interleave here. For example, a stored count of 3 becomes 4, and then
			// the notification and index refresh are posted.
			case R.id.push_system:
				// 系统消息
				int sysCount = ConfigDao.getInstance().getSystemMessageCount();
				ConfigDao.getInstance().setSystemMessageCount(sysCount + 1);
				NewsController.getInstance().referash(obj,
						R.id.push_system);
				NewsController.getInstance().referashIndex();
				break;
			case R.id.push_class:
				// 班级消息
				int classCount = ConfigDao.getInstance().getClassMessageCount();
				ConfigDao.getInstance().setClassMessageCount(classCount + 1);
				NewsController.getInstance().referash(obj,
						R.id.push_class);
				NewsController.getInstance().referashIndex();
				break;
			// New-course pushes show a notification but change no counter and do not refresh the
			// index.
			case R.id.push_new_course:
				// 新课程
				NewsController.getInstance().referash(obj,
						R.id.push_new_course);
				break;
			}
			// A what value that matches no case, such as R.id.received_im_msg, is simply passed to
			// the base Handler, whose handleMessage does nothing by default.
			super.handleMessage(msg);
		}
	}

	/**
	 * The thread must be started before getLooper is called, because getLooper returns null for a
	 * thread that has not started.
	 */
	private PushController() {
		mHandlerThread = new HandlerThread("msgThread");
		mHandlerThread.start();
		mHandler = new MsgHandler(mHandlerThread.getLooper());
	}

	/**
	 * Starts the push service with 0 as the second argument and the value AppUtils.getMetaValue
	 * returns for "api_key".
	 */
	public void startWork() {
		PushManager.startWork(MainApp.getContext(),
				0,
				AppUtils.getMetaValue(MainApp.getContext(), "api_key"));
		Log.d(TAG, "[ startWork ]");
	}

	public void stopWork() {
		Log.d(TAG, "[ stopWork  ]");
		PushManager.stopWork(MainApp.getContext());
	}

	/**
	 * errorCode 0 means the push service bound successfully. The push userId and channelId are
	 * forwarded to the app server only when the stored app user id is above 0. Otherwise only a
	 * log line is written.
	 */
	public void onBind(int errorCode, String appid, String userId,
			String channelId, String requestId) {
		if (errorCode == 0) {
			Log.d(TAG, "[ onBind success ] ");
			Log.e(TAG, "userId = " + userId + ",channelId=" + channelId);
			long myUserId = ConfigDao.getInstance().getUserId();
			if (myUserId > 0) {
				Log.d(TAG, "[ onBind -->bing2Server  UserId=" + myUserId + " ]");
				bind2Server(userId, channelId);
			} else {
				Log.d(TAG, "[ onBind -->bing2Server  UserId=" + myUserId + " ]");
			}
		} else {
			Log.d(TAG, "[ onBind error ] ");
		}
	}

	public void onUnbind(int errorCode, String requestId) {
		if (errorCode == 0) {
			Log.d(TAG, "[ push service unbind success ] ");
		} else {
			Log.d(TAG, "[ push service unbind error ] ");
		}
	}

	/**
	 * Sends the stored user id, both push ids, UserFrom.ANDROID and the app version code to the
	 * server. The stored user id must be above 0, and clientId and channelId must be neither null
	 * nor empty; otherwise only the values are logged. The server's answer is only logged and is
	 * not passed on to any caller.
	 */
	public void bind2Server(final String clientId, final String channelId) {
		long userid = ConfigDao.getInstance().getUserId();
		if (userid > 0 && !TextUtils.isEmpty(channelId)
				&& !TextUtils.isEmpty(clientId)) {
			Log.d(TAG, "[ start bind2Server userId=" + userid + " ]");
			int versionCode = AppUtils.getVersionCode(MainApp.getContext());
			mEngine.bind(userid, clientId, channelId, UserFrom.ANDROID, versionCode, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response){
                    // isSuccess judges the response text, and the two branches differ only in
                    // their log message.
                    if (isSuccess(response.toString())) {
                        Log.d(TAG,
                                "[ bing2Server success ] " + response.toString());
                    } else {
                        Log.d(TAG,
                                "[ bing2Server failed ] " + response.toString());
                    }
                }
            },new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
					// Guards the toString call below, since the error argument is only logged.
					if(error!=null){
                        Log.d(TAG, "[ bing2Server error ] " + error.toString());
                    }
                }
            });
		} else {
			Log.e(TAG, " [ bing2Servier params  error userId=" + userid
					+ " clientId=" + clientId + " channelId=" + channelId
					+ " ] ");
		}
	}

	/**
	 * Drops empty messages and any message that arrives while no user id above 0 is stored. The
	 * message must be a JSON object with a "method" string. For example, {"method":"System",...}
	 * is queued as R.id.push_system. TEST is only logged. Unknown methods, a missing key and parse
	 * errors are dropped by the empty catch.
	 */
	public void onMessage(String message, String customContentString) {
		if (TextUtils.isEmpty(message)
				|| ConfigDao.getInstance().getUserId() <= 0) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(message);
			if (jsonObject.has("method")) {
				String method = jsonObject.getString("method");
				if (PushMethod.IM.equals(method)) {
					sendMsg2WorkThread(R.id.received_im_msg, jsonObject);
				} else if (PushMethod.PUSH_TEST.equals(method)) {
					Log.d(TAG, "test" + jsonObject.toString());
				} else if (PushMethod.NEW_COURSE.equals(method)) {
					sendMsg2WorkThread(R.id.push_new_course, jsonObject);
					Log.d(TAG, "message" + jsonObject.toString());
				} else if (PushMethod.SYSTEM.equals(method)) {
					sendMsg2WorkThread(R.id.push_system, jsonObject);
				} else if (PushMethod.CLASS.equals(method)) {
					sendMsg2WorkThread(R.id.push_class, jsonObject);
				}
			}
		} catch (Exception e) {

		}
	}

	public void onNotificationClicked(String title, String description,
			String customContentString) {
	}

	/**
	 * obtainMessage stores what and the JSON as obj, and sendToTarget queues it on msgThread, so
	 * onMessage returns without waiting for processing.
	 */
	private void sendMsg2WorkThread(int what, JSONObject jsonObject) {
		if (mHandler != null && jsonObject != null) {
			Message imMsg = mHandler.obtainMessage(what, jsonObject);
			imMsg.sendToTarget();
		}
	}

	/**
	 * Values of the "method" field, matched with case-sensitive equals.
	 */
	public interface PushMethod {
		String IM = "IM";
		String PUSH_TEST = "TEST";
		String NEW_COURSE = "NewCourse";
		String SYSTEM = "System";
		String CLASS = "Class";
	}

}
