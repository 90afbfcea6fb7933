package com.belrovia.wealth.transformer.log;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Log of the transformer (template rendering) engine, through the trace logger under "[TF]".
 */
public class TFLogger {
    private static final String PREFIX = "[TF]";

    public static void debug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, PREFIX + msg);
    }

    public static void info(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, PREFIX + msg);
    }

    public static void warn(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, PREFIX + msg);
    }

    public static void error(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, PREFIX + msg);
    }
}
