/*
 * Small static helpers that read the app's own package data through PackageManager and the active
 * network through ConnectivityManager. Each one turns a lookup failure into a default instead of
 * an exception: "" or 0 for the version, null for meta-data, and false for the network.
 */
package com.dralarex.education.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Version, manifest meta-data and network state of the app.
 */
public class AppUtils {

    /** versionName of the manifest, or "" when it can't be read. */
    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /** versionCode of the manifest, or 0 when it can't be read. */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 ask for only the basic fields, which include versionName and versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The application meta-data value under name, or null. */
    public static String getMetaValue(Context context, String name) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // getString also returns null when the key is absent or its value is not a string.
            return ai.metaData == null ? null : ai.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** True when the active network is connected. */
    public static boolean netState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Gives the same result as netState; the activities call this name before each request.
     */
    public static boolean currentNetState(Context context) {
        return netState(context);
    }
}
