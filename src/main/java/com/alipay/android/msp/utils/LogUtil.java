package com.alipay.android.msp.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * The cashier's log: each record goes to the trace log under the tag "msp".
 * The level is one of 1 (debug), 2 (info), 4 (warning) and 8 (error); other values are logged as info.
 */
public class LogUtil {
    private static final String TAG = "msp";

    public static void record(int level, String tag, String msg) {
        log(level, TAG, tag + " " + msg);
    }

    public static void record(int level, String tag, String method, String msg) {
        log(level, TAG, tag + " " + method + " " + msg);
    }

    public static void printLog(String tag, String msg, int level) {
        log(level, tag, msg);
    }

    public static void printExceptionStackTrace(Throwable t) {
        LoggerFactory.getTraceLogger().error(TAG, t);
    }

    private static void log(int level, String tag, String msg) {
        switch (level) {
            case 1:
                LoggerFactory.getTraceLogger().debug(tag, msg);
                break;
            case 4:
                LoggerFactory.getTraceLogger().warn(tag, msg);
                break;
            case 8:
                LoggerFactory.getTraceLogger().error(tag, msg);
                break;
            default:
                LoggerFactory.getTraceLogger().info(tag, msg);
                break;
        }
    }
}
