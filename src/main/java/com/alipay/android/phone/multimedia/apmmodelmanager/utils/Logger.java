/*
 * Thin wrappers that forward each tag, message and throwable to the framework's trace logger from
 * LoggerFactory, so the module logs through one class.
 */
package com.alipay.android.phone.multimedia.apmmodelmanager.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class Logger {
    public static void debug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable e) {
        LoggerFactory.getTraceLogger().warn(tag, msg, e);
    }

    /**
     * Logs the throwable with no message text; errorWithCause adds one.
     */
    public static void logException(String tag, Throwable e) {
        LoggerFactory.getTraceLogger().error(tag, e);
    }

    public static void info(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
    }

    public static void errorWithCause(String tag, String msg, Throwable e) {
        LoggerFactory.getTraceLogger().error(tag, msg, e);
    }

    public static void error(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
    }
}
