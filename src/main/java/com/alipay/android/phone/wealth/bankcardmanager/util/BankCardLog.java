/*
 * Sends the bank card module's log messages to the platform trace logger under one shared tag. The
 * level helpers drop null messages instead of logging them; logStackTrace builds its own
 * multi-line trace text and logs it as a warning.
 */
package com.alipay.android.phone.wealth.bankcardmanager.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class BankCardLog {
    private static String tag = "wallet-bankcard";

    public static void logInfo(String msg) {
        if (msg != null) {
            LoggerFactory.getTraceLogger().info(tag, msg);
        }
    }

    public static void logErrorWithThrowable(String msg, Throwable throwable) {
        LoggerFactory.getTraceLogger().error(tag, msg, throwable);
    }

    public static void logThrowable(Throwable throwable) {
        // A null throwable logs an empty string, while a throwable whose message is null logs
        // nothing, since logError skips null.
        BankCardLog.logError(throwable == null ? "" : throwable.getMessage());
    }

    public static void logError(String msg) {
        if (msg != null) {
            LoggerFactory.getTraceLogger().error(tag, msg);
        }
    }

    public static void logStackTrace(Throwable throwable) {
        // The throwable must not be null; the text is its toString followed directly by each stack
        // frame, each ending in a newline.
        String str = throwable.toString();
        String msg = str;
        int i = 0;
        while (i < throwable.getStackTrace().length) {
            msg = msg + throwable.getStackTrace()[i] + "\n";
            ++i;
        }
        LoggerFactory.getTraceLogger().warn(tag, msg);
    }

    public static void logDebug(String msg) {
        if (msg != null) {
            LoggerFactory.getTraceLogger().debug(tag, msg);
        }
    }

    public static void logWarn(String msg) {
        if (msg != null) {
            LoggerFactory.getTraceLogger().warn(tag, msg);
        }
    }
}
