/*
 * Forwards log calls to the shared trace logger from LoggerFactory and prefixes most messages with
 * the current thread's name and id. For debug, info, verbose and the message form of warn, a
 * throwable is flattened into the message text with Log.getStackTraceString. The error and wtf
 * forms instead hand the throwable to the logger as a separate argument. wtf uses the same error
 * level as e.
 */
package com.alipay.android.phone.o2o.maya.util;

import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class LG {

    public static void d(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, message(msg));
    }

    /**
     * Appends the stack trace text after a newline, so the throwable ends up inside the single
     * message string.
     */
    public static void d(String tag, String msg, Throwable tr) {
        LoggerFactory.getTraceLogger().debug(tag, message(msg) + "\n" + Log.getStackTraceString(tr));
    }

    public static void e(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, message(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        LoggerFactory.getTraceLogger().error(tag, message(msg), tr);
    }

    public static void i(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, message(msg));
    }

    public static void i(String tag, String msg, Throwable tr) {
        LoggerFactory.getTraceLogger().info(tag, message(msg) + "\n" + Log.getStackTraceString(tr));
    }

    /**
     * Reports every tag and level as loggable; no filtering is done here.
     */
    public static boolean isLoggable(String tag, int level) {
        return true;
    }

    /**
     * Builds a prefix from the calling thread, e.g. on a thread named main with id 2 the message
     * "hello" becomes "[main(2)], hello".
     */
    private static String message(String msg) {
        return "[" + Thread.currentThread().getName() + "(" + Thread.currentThread().getId() + ")], " + msg;
    }

    public static void v(String tag, String msg) {
        LoggerFactory.getTraceLogger().verbose(tag, message(msg));
    }

    public static void v(String tag, String msg, Throwable tr) {
        LoggerFactory.getTraceLogger().verbose(tag, message(msg) + "\n" + Log.getStackTraceString(tr));
    }

    public static void w(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, message(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        LoggerFactory.getTraceLogger().warn(tag, message(msg) + "\n" + Log.getStackTraceString(tr));
    }

    /**
     * Passes the throwable straight through, with no message text and no thread prefix.
     */
    public static void w(String tag, Throwable tr) {
        LoggerFactory.getTraceLogger().warn(tag, tr);
    }

    /**
     * Logged at error level, exactly like e.
     */
    public static void wtf(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, message(msg));
    }

    public static void wtf(String tag, String msg, Throwable tr) {
        LoggerFactory.getTraceLogger().error(tag, message(msg), tr);
    }

    public static void wtf(String tag, Throwable tr) {
        LoggerFactory.getTraceLogger().error(tag, tr);
    }
}
