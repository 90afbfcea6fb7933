package com.welmerio.android.util.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * Helpers of the device-info record: each value is made safe for a comma-separated field.
 */
public final class WelmeRioUtils {
    private static final String TAG = "DeviceInfo";

    private WelmeRioUtils() {
    }

    /** The app's version name, "" when unknown. */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return field(info.versionName);
        } catch (Exception e) {
            return "";
        }
    }

    /** A device id as a field: "" for none. */
    public static String encodeId(String id) {
        return field(id);
    }

    /** The active network's type name (WIFI, MOBILE ...), "" without a network. */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            return info != null ? field(info.getTypeName()) : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** Whether the record carries the system, locale, model and display fields. */
    public static boolean isFullReportEnabled(Context context) {
        return true;
    }

    /** The screen size in pixels, "widthxheight". */
    public static String getExtraInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static void logDebug() {
        Log.d(TAG, "device info built");
    }

    private static String field(String value) {
        return value == null ? "" : value.replace(",", " ");
    }
}
