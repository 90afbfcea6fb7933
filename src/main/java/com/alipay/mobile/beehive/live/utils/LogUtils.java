/*
 * Thin wrappers over the platform trace logger. Each one puts this module's name in front of the
 * caller's tag, so every live push log line carries the same module marker plus its own tag.
 */
package com.alipay.mobile.beehive.live.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class LogUtils {
    private static final String TAG = "BeeLivePush";

    /**
     * Builds "[module,msg]". For example, module "BeeLivePush" and msg "PushStatistics" give
     * "[BeeLivePush,PushStatistics]", and that string is the tag handed to the trace logger.
     */
    private static String formatMessage(String module, String msg) {
        StringBuffer sb = new StringBuffer();
        sb.append("[").append(module).append(",").append(msg).append("]");
        return sb.toString();
    }

    public static void info(String tag, String message) {
        tag = formatMessage(TAG, tag);
        LoggerFactory.getTraceLogger().info(tag, message);
    }

    public static void debug(String tag, String message) {
        tag = formatMessage(TAG, tag);
        LoggerFactory.getTraceLogger().debug(tag, message);
    }

    public static void warn(String tag, String message) {
        tag = formatMessage(TAG, tag);
        LoggerFactory.getTraceLogger().warn(tag, message);
    }

    public static void error(String tag, String message) {
        tag = formatMessage(TAG, tag);
        LoggerFactory.getTraceLogger().error(tag, message);
    }

    public static void errorWithThrowable(String tag, String message, Throwable e) {
        tag = formatMessage(TAG, tag);
        LoggerFactory.getTraceLogger().error(tag, message, e);
    }

    /**
     * Logs the throwable at error level with no message text; errorWithThrowable logs a message
     * together with the throwable.
     */
    public static void exception(String tag, Throwable e) {
        tag = formatMessage(TAG, tag);
        LoggerFactory.getTraceLogger().error(tag, e);
    }
}
