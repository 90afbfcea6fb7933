package com.alipay.android.phone.o2o.o2ocommon.util.puti.internal;

import android.util.Log;

/**
 * The template layer's error log, written under one tag.
 */
public class PutiLog {

    private static final String TAG = "PUTI";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
