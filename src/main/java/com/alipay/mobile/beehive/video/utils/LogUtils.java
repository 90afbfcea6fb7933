package com.alipay.mobile.beehive.video.utils;

import android.util.Log;

/**
 * The video module's log, to Android's log under a "BeeVideo." tag: a and b are its short forms
 * of an exception and of an information line.
 */
public class LogUtils {
    private static final String PREFIX = "BeeVideo.";

    private static String tag(String tag) {
        return PREFIX + tag;
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag(tag), String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void b(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void error(String tag, Throwable t) {
        Log.e(tag(tag), String.valueOf(t), t);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag(tag), String.valueOf(msg), t);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void exception(String tag, Throwable t) {
        error(tag, t);
    }

    public static void logException(String tag, Throwable t) {
        error(tag, t);
    }

    public static void a(String tag, Throwable t) {
        error(tag, t);
    }
}
