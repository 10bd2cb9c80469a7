// Stand-in for the Baidu push SDK (com.baidu.android.pushservice), which no registry serves. It holds only
// what the app calls: startWork answers at once with a bind result and stopWork with an unbind, each as a
// RECEIVE broadcast to the app's own package (read by PushMessageReceiver). No server, nothing kept.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class PushManager {

    static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

    /** RECEIVE extras: method (method_bind / method_unbind), error_msg, appid, user_id, channel_id, request_id. */
    static final String METHOD_BIND = "method_bind";
    static final String METHOD_UNBIND = "method_unbind";

    public static void startWork(Context context, int loginType, String apiKey) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (device == null) {
            device = context.getPackageName();
        }
        Intent intent = result(context, METHOD_BIND);
        intent.putExtra("appid", hash(apiKey));
        intent.putExtra("user_id", hash(apiKey + ":" + device));
        intent.putExtra("channel_id", hash(device));
        context.sendBroadcast(intent);
    }

    public static void stopWork(Context context) {
        context.sendBroadcast(result(context, METHOD_UNBIND));
    }

    private static Intent result(Context context, String method) {
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("method", method);
        intent.putExtra("error_msg", 0);
        intent.putExtra("request_id", String.valueOf(System.currentTimeMillis()));
        return intent;
    }

    private static String hash(String text) {
        return String.valueOf(Math.abs((long) String.valueOf(text).hashCode()));
    }
}
