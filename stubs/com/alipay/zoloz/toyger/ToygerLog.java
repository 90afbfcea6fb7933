package com.alipay.zoloz.toyger;

import android.util.Log;

/**
 * Stand-in for the Toyger engine SDK's log (native engine, served by no registry): it writes to
 * android.util.Log at the level called.
 */
public final class ToygerLog {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, Log.getStackTraceString(t));
    }
}
