package com.ali.money.shield.mssdk.common.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Log of the mobile security SDK: lines go to the framework's trace log; debug lines only while
 * DEBUG is on (the host turns it on with the "debugLog" parameter).
 */
public class LogUtil {

    public static boolean DEBUG = false;

    public static void debug(String tag, String msg) {
        if (DEBUG) {
            LoggerFactory.getTraceLogger().debug(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }

    public static void error(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
    }

    public static void exception(Throwable t) {
        LoggerFactory.getTraceLogger().error("MSSDK", t);
    }
}
