package com.alipay.ccrapp.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** The credit card repayment module's log of errors, warnings and notes, under the tag "ccr". */
public class ErrorLogger {
    private static final String TAG = "ccr";

    public static void log(String msg) {
        LoggerFactory.getTraceLogger().debug(TAG, msg);
    }

    public static void log(Throwable t) {
        LoggerFactory.getTraceLogger().warn(TAG, t);
    }

    public static void log(String msg, Throwable t) {
        LoggerFactory.getTraceLogger().warn(TAG, msg, t);
    }

    public static void logMessage(String msg) {
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }

    public static void logWarning(String msg) {
        LoggerFactory.getTraceLogger().warn(TAG, msg);
    }

    public static void warn(String msg) {
        LoggerFactory.getTraceLogger().warn(TAG, msg);
    }

    public static void error(String msg) {
        LoggerFactory.getTraceLogger().error(TAG, msg);
    }

    public static void logError(String msg) {
        LoggerFactory.getTraceLogger().error(TAG, msg);
    }

    public static void logError(Throwable t) {
        LoggerFactory.getTraceLogger().error(TAG, t);
    }

    public static void logError(String tag, Throwable t) {
        LoggerFactory.getTraceLogger().error(tag, t);
    }

    public static void logException(Throwable t) {
        LoggerFactory.getTraceLogger().error(TAG, t);
    }
}
