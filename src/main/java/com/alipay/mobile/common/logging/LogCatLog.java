package com.alipay.mobile.common.logging;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Short static calls into the trace log (android.util.Log).
 */
public class LogCatLog {

    private static String safe(String s) {
        return s == null ? "null" : s;
    }

    public static void v(String tag, String msg) {
        Log.v(safe(tag), safe(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(safe(tag), safe(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(safe(tag), safe(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(safe(tag), safe(msg));
    }

    public static void w(String tag, Throwable t) {
        Log.w(safe(tag), t);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(safe(tag), safe(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(safe(tag), safe(msg));
    }

    public static void e(String tag, Throwable t) {
        Log.e(safe(tag), "", t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(safe(tag), safe(msg), t);
    }

    /** Writes the throwable with its whole stack (causes included) to the log. */
    public static void printStackTraceAndMore(Throwable t) {
        Log.e("StackTrace", getExceptionMsg(t));
    }

    /** The throwable's text with its whole stack, causes included. */
    public static String getExceptionMsg(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter out = new StringWriter();
        PrintWriter writer = new PrintWriter(out);
        t.printStackTrace(writer);
        writer.flush();
        return out.toString();
    }
}
