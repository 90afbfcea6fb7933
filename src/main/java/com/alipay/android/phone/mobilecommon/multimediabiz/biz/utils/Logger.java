package com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * The media modules' log, to Android's log under an "MM." tag: D/I/W/V/P/E lines with optional
 * format arguments, times (TIME), and per-module loggers (getLogger).
 */
public class Logger {
    private static final String PREFIX = "MM.";

    private String tag;
    private String module;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setLogModule(String module) {
        this.module = module;
    }

    private String own() {
        return module == null ? tag : module + "." + tag;
    }

    public void d(String msg, Object... args) {
        D(own(), msg, args);
    }

    public void i(String msg, Object... args) {
        I(own(), msg, args);
    }

    public void w(String msg, Object... args) {
        W(own(), msg, args);
    }

    public void e(String msg, Object... args) {
        E(own(), msg, args);
    }

    public void e(Throwable t, String msg, Object... args) {
        E(own(), t, msg, args);
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (Exception e) {
            return msg;
        }
    }

    public static void D(String tag, String msg, Object... args) {
        Log.d(PREFIX + tag, format(msg, args));
    }

    public static void I(String tag, String msg, Object... args) {
        Log.i(PREFIX + tag, format(msg, args));
    }

    public static void W(String tag, String msg, Object... args) {
        Log.w(PREFIX + tag, format(msg, args));
    }

    public static void V(String tag, String msg, Object... args) {
        Log.v(PREFIX + tag, format(msg, args));
    }

    /** A line about performance. */
    public static void P(String tag, String msg, Object... args) {
        Log.i(PREFIX + tag, format(msg, args));
    }

    public static void E(String tag, String msg, Object... args) {
        Log.e(PREFIX + tag, format(msg, args));
    }

    public static void E(String tag, String msg, Throwable t, Object... args) {
        Log.e(PREFIX + tag, format(msg, args), t);
    }

    public static void E(String tag, Throwable t, String msg, Object... args) {
        Log.e(PREFIX + tag, format(msg, args), t);
    }

    /** The time since startTime (milliseconds) for the module. */
    public static void TIME(String module, long startTime, Object... args) {
        Log.i(PREFIX + module, "time " + (System.currentTimeMillis() - startTime) + "ms " + (args == null ? "" : TextUtils.join(" ", args)));
    }
}
