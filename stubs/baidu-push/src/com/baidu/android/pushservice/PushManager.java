// Stand-in for the Baidu push SDK (com.baidu.android.pushservice), which no registry serves. It holds only
// what the app calls: startWork answers at once with a bind result (fixed ids) and stopWork with an unbind,
// each as a RECEIVE broadcast to the app's own package (read by PushMessageReceiver). No server, nothing kept.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

public class PushManager {

    static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

    /** RECEIVE extras: method (method_bind / method_unbind), error_msg, appid, user_id, channel_id, request_id. */
    static final String METHOD_BIND = "method_bind";
    static final String METHOD_UNBIND = "method_unbind";

    public static void startWork(Context context, int loginType, String apiKey) {
        Intent intent = result(context, METHOD_BIND);
        intent.putExtra("appid", "stand-in-app");
        intent.putExtra("user_id", "stand-in-user");
        intent.putExtra("channel_id", "stand-in-channel");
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
}
