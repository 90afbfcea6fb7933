package com.alipay.mobile.common.logging.api.trace;

import android.util.Log;

/**
 * The trace log written through android.util.Log.
 */
public class AndroidTraceLogger implements TraceLogger {

    private static String safe(String s) {
        return s == null ? "null" : s;
    }

    @Override
    public void verbose(String tag, String msg) {
        Log.v(safe(tag), safe(msg));
    }

    @Override
    public void debug(String tag, String msg) {
        Log.d(safe(tag), safe(msg));
    }

    @Override
    public void info(String tag, String msg) {
        Log.i(safe(tag), safe(msg));
    }

    @Override
    public void warn(String tag, String msg) {
        Log.w(safe(tag), safe(msg));
    }

    @Override
    public void warn(String tag, Throwable t) {
        Log.w(safe(tag), t);
    }

    @Override
    public void warn(String tag, String msg, Throwable t) {
        Log.w(safe(tag), safe(msg), t);
    }

    @Override
    public void error(String tag, String msg) {
        Log.e(safe(tag), safe(msg));
    }

    @Override
    public void error(String tag, Throwable t) {
        Log.e(safe(tag), "", t);
    }

    @Override
    public void error(String tag, String msg, Throwable t) {
        Log.e(safe(tag), safe(msg), t);
    }

    @Override
    public void print(String tag, String msg) {
        Log.i(safe(tag), safe(msg));
    }

    @Override
    public void print(String tag, Throwable t) {
        Log.i(safe(tag), "", t);
    }
}
