/*
 * Static logging helpers that forward to the trace logger from LoggerFactory, prefixing each
 * caller's tag with the fixed module tag. The one-letter methods d, e, i, v and w only delegate to
 * debug, error, info, verbose and warn, so both spellings log identically. Each call fetches the
 * trace logger afresh, and no state is kept besides the constant tag.
 */
package com.alipay.mobile.beehive.imagebase.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class LogUtils {
    /**
     * Module-wide tag placed before every caller tag in the header.
     */
    private static final String TAG = "BeeImageBase";

    /**
     * Builds "[module,caller]", e.g. tag "HiddenMarkReadTask" gives
     * "[BeeImageBase,HiddenMarkReadTask]".
     */
    private static String compileLogHeader(String tag){
        StringBuffer logBuffer = new StringBuffer();
        logBuffer.append("[").append(TAG).append(",").append(tag).append("]");
        return logBuffer.toString();
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg){
        LoggerFactory.getTraceLogger().debug(compileLogHeader(tag), msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable ex) {
        error(tag, msg, ex);
    }

    /**
     * Used by both tasks' catch blocks to log an exception without a message.
     */
    public static void e(String tag, Throwable ex) {
        error(tag, ex);
    }

    public static void error(String tag, String msg){
        LoggerFactory.getTraceLogger().error(compileLogHeader(tag), msg);
    }

    public static void error(String tag, String msg, Throwable ex){
        LoggerFactory.getTraceLogger().error(compileLogHeader(tag), msg, ex);
    }

    /**
     * Logs only the throwable under the composed header, with no separate message text.
     */
    public static void error(String tag, Throwable ex){
        LoggerFactory.getTraceLogger().error(compileLogHeader(tag), ex);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void info(String tag, String msg){
        LoggerFactory.getTraceLogger().info(compileLogHeader(tag), msg);
    }

    public static void v(String tag, String msg){
        verbose(tag, msg);
    }

    /**
     * Lowest level offered here; whether it is printed depends on the trace logger's settings.
     */
    public static void verbose(String tag, String msg){
        LoggerFactory.getTraceLogger().verbose(compileLogHeader(tag), msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void warn(String tag, String msg){
        LoggerFactory.getTraceLogger().warn(compileLogHeader(tag), msg);
    }

    public static void warn(String tag, Throwable ex){
        LoggerFactory.getTraceLogger().warn(tag, ex);
    }
}
