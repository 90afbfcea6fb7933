package com.alipay.mobile.beehive.photo.util;

import android.util.Log;

/** The photo module's log. */
public class PhotoLogger {
    public static void d(String tag, String msg) {
        Log.d("Photo." + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i("Photo." + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w("Photo." + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e("Photo." + tag, String.valueOf(msg));
    }
}
