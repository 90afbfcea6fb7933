/*
 * Thin wrapper that writes badge messages to the trace logger under the "BadgeSDK" tag, gated by
 * the enabled flag.
 */
package com.alipay.mobile.badgesdk.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public final class BadgeLog {

    private static boolean enabled = true;

    public static void error(String message) {
        // Null messages are dropped, which also covers exception() with a throwable whose message
        // is null.
        if (enabled && message != null) {
            LoggerFactory.getTraceLogger().error("BadgeSDK", message);
        }
    }

    public static void errorWithCause(String message, Throwable throwable) {
        if (enabled) {
            LoggerFactory.getTraceLogger().error("BadgeSDK", message , throwable);
        }
    }

    public static void exception(Throwable throwable) {
        // Logs just the message text at error level, without the stack trace.
        error(throwable.getMessage());
    }

    public static void info(String message) {
        if (enabled && message != null) {
            LoggerFactory.getTraceLogger().info("BadgeSDK", message);
        }
    }

    public static void warn(String message) {
        if (enabled && message != null) {
            LoggerFactory.getTraceLogger().warn("BadgeSDK", message);
        }
    }

}
