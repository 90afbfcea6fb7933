/*
 * Thin static wrappers over the trace logger from LoggerFactory. The string variants append the
 * current epoch milliseconds in parentheses before logging, so "x" at 1000 becomes "x(1000)".
 * Debug and info both log at info level.
 */
package com.alipay.android.phone.offlinepay.log;

import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class LogUtils {
	public static boolean isDebug() {
		return AppInfo.getInstance().isDebuggable();
	}
    
    public static void error(String tag, String content) {
        content = content + "(" + System.currentTimeMillis() + ")";
        LoggerFactory.getTraceLogger().error(tag, content);
    }

    public static void error(String tag, Throwable t) {
    	// The Throwable variant adds no timestamp and passes the exception through unchanged.
    	LoggerFactory.getTraceLogger().error(tag, t);
    }
    
	public static void debug(String tag, String content) {
        content = content + "(" + System.currentTimeMillis() + ")";
        LoggerFactory.getTraceLogger().info(tag, content);
    }

    public static void info(String tag, String content) {
        content = content + "(" + System.currentTimeMillis() + ")";
        LoggerFactory.getTraceLogger().info(tag, content);
    }
}
