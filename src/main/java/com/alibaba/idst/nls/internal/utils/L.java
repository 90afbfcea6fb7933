package com.alibaba.idst.nls.internal.utils;

import android.util.Log;

/**
 * The speech recognizer's log, under one tag.
 */
public final class L {
    private static final String TAG = "NlsClient";

    private L() {
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
