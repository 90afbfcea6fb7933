package com.alibaba.coin.module;

import android.util.Log;

/**
 * The network provisioning module's log, written to Android's log.
 */
final class LogUtils {
    private static final String DEFAULT_TAG = "AINetConfig";

    private LogUtils() {
    }

    static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    static void i(String msg) {
        Log.i(DEFAULT_TAG, msg);
    }

    static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
