package com.alipay.mobile.nebula.util;

import android.os.Build;
import android.util.Log;

/** The container's log: every line goes to logcat under a tag of its own. */
public class H5Log {

    public static final String TAG = "H5Log";

    /** The device this runs on, for log lines that report it. */
    public static final String CURRENT_DEVICE_SPEC = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.SDK_INT;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** Debug lines that only debuggable builds write. */
    public static void debug(String tag, String msg) {
        if (H5Utils.isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, "", t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
