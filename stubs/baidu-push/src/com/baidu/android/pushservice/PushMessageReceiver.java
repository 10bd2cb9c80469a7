// Stand-in for the Baidu push SDK (com.baidu.android.pushservice), which no registry serves. The app's
// receiver extends it; onReceive hands each broadcast to the matching callback:
//   action.RECEIVE with method method_bind / method_unbind (extras of PushManager) -> onBind / onUnbind,
//   action.MESSAGE with extras message_string, custom_content -> onMessage.
// Nothing here sends a notification click, so onNotificationClicked is only declared for the app to override.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (PushManager.ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra("message_string"), intent.getStringExtra("custom_content"));
        } else if (PushManager.ACTION_RECEIVE.equals(action)) {
            String method = intent.getStringExtra("method");
            int errorCode = intent.getIntExtra("error_msg", 0);
            String requestId = intent.getStringExtra("request_id");
            if (PushManager.METHOD_BIND.equals(method)) {
                onBind(context, errorCode, intent.getStringExtra("appid"), intent.getStringExtra("user_id"),
                        intent.getStringExtra("channel_id"), requestId);
            } else if (PushManager.METHOD_UNBIND.equals(method)) {
                onUnbind(context, errorCode, requestId);
            }
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId,
            String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContentString);
}
