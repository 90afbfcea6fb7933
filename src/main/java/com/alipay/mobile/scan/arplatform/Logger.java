/*
 * Static wrappers over the framework trace logger: each method adds a fixed module prefix to the
 * caller's tag and forwards to the matching log level.
 */
package com.alipay.mobile.scan.arplatform;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class Logger {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final boolean debug = false;
    public static final String TAG = "[ARPlatform]";
    public static final String PTAG = "[Performance]";

    /**
     * The prefix is joined with no separator, so tag "Cam" becomes "[ARPlatform]Cam".
     */
    public static void d(String tag, String message) {
        LoggerFactory.getTraceLogger().debug(TAG + tag, message);
    }

    public static void e(String tag, String message) {
        LoggerFactory.getTraceLogger().error(TAG + tag, message);
    }

    public static void e(String tag, String message, Throwable t) {
        LoggerFactory.getTraceLogger().error(TAG + tag, message, t);
    }

    public static void w(String tag, String message) {
        LoggerFactory.getTraceLogger().warn(TAG + tag, message);
    }

    public static void i(String tag, String message) {
        LoggerFactory.getTraceLogger().info(TAG + tag, message);
    }

    /**
     * Logs at debug level under PTAG instead, so "Cam" becomes "[Performance]Cam".
     */
    public static void p(String tag, String message) {
        LoggerFactory.getTraceLogger().debug(PTAG + tag, message);
    }
}
