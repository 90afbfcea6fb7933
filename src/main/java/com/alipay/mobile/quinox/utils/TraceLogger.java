package com.alipay.mobile.quinox.utils;

import android.util.Log;

/**
 * The start-up code's log: each level writes to the Android log under the given tag.
 */
public class TraceLogger {

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg, Throwable t) {
        Log.v(tag, String.valueOf(msg), t);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag, String.valueOf(msg), t);
    }

    public static void d(String tag, Throwable t) {
        Log.d(tag, "", t);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable t) {
        Log.i(tag, String.valueOf(msg), t);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void w(String tag, Throwable t) {
        Log.w(tag, t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, "", t);
    }
}
