package com.baidu.android.pushservice;

import android.content.Context;

/** SKELETON: to be written. */
public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
    }

    public static void stopWork(Context context) {
    }
}
