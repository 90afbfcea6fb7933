/*
 * Thin wrappers over the framework's trace and monitor loggers, giving every trace message a tag
 * of the form [WealthHomeLogger,tag].
 */
package com.alipay.android.widgets.asset.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * @ClassName: AssetLogger
 * @Description: 日志工具类
 */
public class AssetLogger {
    public static void logDebug(String tag, String message) {
        LoggerFactory.getTraceLogger().debug(formatTag("WealthHomeLogger", tag), message);
    }

    public static void logError(String tag, Throwable t) {
        LoggerFactory.getTraceLogger().error(formatTag("WealthHomeLogger", tag), t);
    }

    /**
     * Same as logErrorMessage; it differs from the Throwable overload only in its second argument
     * type.
     */
    public static void logError(String tag, String message) {
        logErrorMessage(tag, message);
    }

    public static void logInfo(String tag, String message) {
        LoggerFactory.getTraceLogger().info(formatTag("WealthHomeLogger", tag), message);
    }

    public static void logErrorMessage(String tag, String message) {
        LoggerFactory.getTraceLogger().error(formatTag("WealthHomeLogger", tag), message);
    }

    public static void logWarn(String tag, String message) {
        LoggerFactory.getTraceLogger().warn(formatTag("WealthHomeLogger", tag), message);
    }

    /**
     * Reports a business monitor event with an empty third argument and no extra parameters.
     */
    public static void reportMonitor(String moduleName, String code) {
        LoggerFactory.getMonitorLogger().mtBizReport(moduleName, code, "", null);
    }

    /**
     * Example: tag "DataHelper" becomes "[WealthHomeLogger,DataHelper]".
     */
    private static String formatTag(String prefix, String tag) {
        StringBuilder sb = new StringBuilder();
        sb.append('[').append(prefix).append(',').append(tag).append(']');
        return sb.toString();
    }
}
