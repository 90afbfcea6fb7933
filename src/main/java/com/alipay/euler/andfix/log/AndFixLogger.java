package com.alipay.euler.andfix.log;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** The hot-fix module's log, written to the trace log under an "AndFix." tag. */
public class AndFixLogger {
    private static final String PREFIX = "AndFix.";

    public static void debug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(PREFIX + tag, msg);
    }

    public static void info(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(PREFIX + tag, msg);
    }

    public static void warn(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(PREFIX + tag, msg);
    }

    public static void warn(String tag, Throwable t) {
        LoggerFactory.getTraceLogger().warn(PREFIX + tag, t);
    }

    public static void error(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(PREFIX + tag, msg);
    }

    public static void error(String tag, Throwable t) {
        LoggerFactory.getTraceLogger().error(PREFIX + tag, t);
    }
}
