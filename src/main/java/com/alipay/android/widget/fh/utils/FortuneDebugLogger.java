/*
 * Formats and forwards debug, info, warn and error trace messages through the platform's trace
 * logger. Every tag is wrapped as [ALIPAY_WEALTH_TAB,FortuneHome,<tag>], and most messages get the
 * shared static prefix in front once setPrefix has stored a non-empty one.
 */
package com.alipay.android.widget.fh.utils;

import android.text.TextUtils;

import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class FortuneDebugLogger {
    /**
     * Shared by every caller in the process; while it is null or empty, messages go out unchanged.
     */
    private static String prefix = null;

    public static void setPrefix(String prefix) {
        FortuneDebugLogger.prefix = prefix;
    }

    /**
     * With prefix "home", the message "x" becomes "[home]x".
     */
    private static String withPrefix(String msg) {
        if (!TextUtils.isEmpty(prefix)) {
            return "[" + prefix + "]" + msg;
        } else {
            return msg;
        }
    }

    private static String buildTag(String tag, String appendTag) {
        return "[ALIPAY_WEALTH_TAB," + tag + "," + appendTag + "]";
    }

    public static void debug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(buildTag("FortuneHome", tag), withPrefix(msg));
    }

    /**
     * Puts the scene in brackets where the shared prefix would go; the stored prefix is not used
     * here.
     */
    public static void debugTagged(String tag, String msg, String scene) {
        LoggerFactory.getTraceLogger().debug(buildTag("FortuneHome", tag), "[" + scene + "]" + msg);
    }

    public static void error(String tag, Throwable e) {
        LoggerFactory.getTraceLogger().error(buildTag("FortuneHome", tag), e);
    }

    public static void info(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(buildTag("FortuneHome", tag), withPrefix(msg));
    }

    public static void errorMessage(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(buildTag("FortuneHome", tag), withPrefix(msg));
    }

    public static void warn(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(buildTag("FortuneHome", tag), withPrefix(msg));
    }

    public static void logUtilsError(String tag, String msg) {
        LoggerUtils.e(tag, msg);
    }
}
