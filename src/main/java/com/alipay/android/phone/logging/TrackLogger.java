package com.alipay.android.phone.logging;

import android.util.Log;

/**
 * Log lines of the AR trackers and the 3D engine's bridge, written to the system log under the
 * caller's tag. {@link #log} is a trace line, {@link #logEvent} a tracking state change.
 */
public final class TrackLogger {
    private TrackLogger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg, Throwable t) {
        Log.d(tag, String.valueOf(msg), t);
    }

    public static void logEvent(String tag, String event) {
        Log.i(tag, "event: " + event);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg, Throwable t) {
        Log.d(tag, String.valueOf(msg), t);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg, Throwable t) {
        Log.i(tag, String.valueOf(msg), t);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    /** An error line; with print false the throwable's stack is left out. */
    public static void e(String tag, String msg, Throwable t, boolean print) {
        if (print) {
            error(tag, msg, t);
        } else {
            Log.e(tag, msg + " " + t);
        }
    }
}
