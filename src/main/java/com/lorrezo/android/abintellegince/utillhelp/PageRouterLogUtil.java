/*
 * Forwards trace logging at error, debug and info level, prefixing each tag with "PG_Router_", so
 * a file name "Engine" logs under "PG_Router_Engine". The two short error overloads pass null for
 * the missing message or throwable.
 */
package com.lorrezo.android.abintellegince.utillhelp;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class PageRouterLogUtil {
    private static final String TAG_PREFIX     = "PG_Router_";

    private static String getTagPrefix(String fileName) {
        return (TAG_PREFIX + fileName);
    }

    public static void error(String fileName, Throwable e) {
        error(fileName, null, e);
    }

    public static void error(String fileName, String msg) {
        error(fileName, msg, null);
    }

    public static void error(String fileName, String msg, Throwable e) {
        LoggerFactory.getTraceLogger().error(getTagPrefix(fileName), msg, e);
    }

    public static void debug(String fileName, String msg) {
        LoggerFactory.getTraceLogger().debug(getTagPrefix(fileName), msg);
    }

    public static void info(String fileName, String msg) {
        LoggerFactory.getTraceLogger().info(getTagPrefix(fileName), msg);
    }
}
