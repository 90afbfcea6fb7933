package com.alipay.mobile.quinox.log;

/**
 * The start-up code's log: the quinox layer runs before the logging module is up, so it writes
 * straight to the system log, under the caller's tag.
 */
public final class Log {

    private Log() {
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable t) {
        android.util.Log.d(tag, String.valueOf(msg), t);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, Throwable t) {
        android.util.Log.w(tag, t);
    }

    public static void w(String tag, String msg, Throwable t) {
        android.util.Log.w(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        android.util.Log.e(tag, "", t);
    }

    public static void e(String tag, String msg, Throwable t) {
        android.util.Log.e(tag, String.valueOf(msg), t);
    }
}
