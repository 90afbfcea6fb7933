/*
 * Sends advertisement log lines to the framework trace logger under one fixed tag. Every method
 * except logStackTrace drops the call when the enabled flag is off or the message is null;
 * logStackTrace checks neither.
 */
package com.alipay.android.phone.businesscommon.advertisement.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * 统一的日志工具类。
 */
public final class LogUtil2 {
    /**
     * 是否打印日志开关
     */
    private static boolean enabled = true;

    /**
     * Tag attached to every line, so the module's output can be filtered by it.
     */
    private static String TAG = "Advertisement";

    public static void logInfo(String info) {
        if (enabled && info != null) {
            LoggerFactory.getTraceLogger().info(TAG, info);
        }
    }

    public static void logError(String error, Throwable throwable){
        if (enabled && error != null) {
            LoggerFactory.getTraceLogger().error(TAG, error, throwable);
        }
    }

    /**
     * Logs only the message, with no stack; a null message is skipped by logErrorMessage, and a
     * null throwable throws NullPointerException.
     */
    public static void logThrowable(Throwable throwable) {
        logErrorMessage(throwable.getMessage());
    }

    public static void logErrorMessage(String msg) {
        if (enabled && msg != null) {
            LoggerFactory.getTraceLogger().error(TAG, msg);
        }
    }

    /**
     * Appends each stack frame followed by a newline after t.toString(); there is no separator
     * before the first frame, so it sits on the same line as the exception text. The line is
     * logged at warn level even when the flag is off.
     */
    public static void logStackTrace(Throwable t) {
        StringBuilder sb = new StringBuilder(t.toString());
        for (int i = 0; i < t.getStackTrace().length; i++) {
            sb.append(t.getStackTrace()[i]).append("\n");
        }
        LoggerFactory.getTraceLogger().warn(TAG, sb.toString());
    }

    public static void logMessage(String msg) {
        if (enabled && msg != null) {
            LoggerFactory.getTraceLogger().info(TAG, msg);
        }
    }

    /**
     * Same info level as logMessage; there is no separate verbose level here.
     */
    public static void logVerbose(String msg) {
        if (enabled && msg != null) {
            LoggerFactory.getTraceLogger().info(TAG, msg);
        }
    }



    public static void logWarning(String msg) {
        if (enabled && msg != null) {
            LoggerFactory.getTraceLogger().warn(TAG, msg);
        }
    }

}
