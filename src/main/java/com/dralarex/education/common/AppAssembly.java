/*
 * Gathers app-wide settings behind static getters: resources from the application context, server
 * addresses, the signing key and channel id read from resources, and four switches that all return
 * BuildConfig.DEBUG.
 */
package com.dralarex.education.common;

import android.content.res.Resources;

import com.dralarex.education.BuildConfig;
import com.dralarex.education.MainApp;
import com.dralarex.education.R;

public class AppAssembly {
    /**
     * The constructor is private, so the class is only used through its static methods.
     */
    private AppAssembly() {
    }

    public static Resources getResources() {
        return MainApp.getContext().getResources();
    }

    public static String getBaseUrl() {
        return null;
    }

    public static String getTestUrl() {
        return "http://www.training-portal.example";
    }

    public static String getReportUrl() {
        return null;
    }


    public static boolean isTestEnv() {
        return BuildConfig.DEBUG;
    }

    public static String getApiKey() {
        // CommonDataHandler.getSign mixes this key into each request signature.
        return getResources().getString(R.string.server_protocol_key);
    }

    public static int getChannel() {
        return getResources().getInteger(R.integer.channel_id);
    }

    public static boolean isReportUsage() {
        return BuildConfig.DEBUG;
    }

    public static boolean isPrintLog() {
        return BuildConfig.DEBUG;
    }

    public static boolean isSendCrashMail() {
        return BuildConfig.DEBUG;
    }

}
