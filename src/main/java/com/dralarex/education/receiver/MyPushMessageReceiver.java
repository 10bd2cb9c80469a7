/*
 * Turns the push service's broadcast callbacks into calls on the PushController singleton. It
 * passes every argument through except the Context, which the controller doesn't take.
 */
package com.dralarex.education.receiver;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.dralarex.education.controller.PushController;

/**
 * The push service's callbacks, registered in the manifest. Each one is handed to PushController.
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		// Bind results, error code included, go on unchanged; this receiver decides nothing about
		// success or failure.
		PushController.getInstance().onBind(errorCode, appid, userId,
				channelId, requestId);
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		PushController.getInstance().onUnbind(errorCode, requestId);
	}

	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		// The message text and customContentString are passed on as raw strings; nothing is parsed
		// here.
		PushController.getInstance().onMessage(message, customContentString);
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		PushController.getInstance().onNotificationClicked(title,
				description, customContentString);
	}
}
