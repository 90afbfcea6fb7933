package com.alipay.mobile.common.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Short static calls into the trace log.
 */
public class LogCatUtil {

    public static void verbose(String tag, String msg) {
        LoggerFactory.getTraceLogger().verbose(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, msg);
    }

    public static void warn(String tag, Throwable t) {
        LoggerFactory.getTraceLogger().warn(tag, t);
    }

    public static void warn(String tag, String msg, Throwable t) {
        LoggerFactory.getTraceLogger().warn(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
    }

    public static void error(String tag, Throwable t) {
        LoggerFactory.getTraceLogger().error(tag, t);
    }

    public static void error(String tag, String msg, Throwable t) {
        LoggerFactory.getTraceLogger().error(tag, msg, t);
    }

    public static void printInfo(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }
}
