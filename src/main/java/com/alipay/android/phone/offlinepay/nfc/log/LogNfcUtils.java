package com.alipay.android.phone.offlinepay.nfc.log;

import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Nfc日志工具类
 */
public class LogNfcUtils {

    /**
     * 当前是否debug模式
     * @return
     */
    public static boolean isDebug () {
        return AppInfo.getInstance().isDebuggable();
    }

    /**
     * 打印info日志
     * @param tag
     * @param msg
     */
    public static void info (String tag, String msg) {
    	// Appends the current time in epoch milliseconds in parentheses, e.g.
    	// "msg(1700000000000)".
    	LoggerFactory.getTraceLogger().info(tag, msg + "(" + System.currentTimeMillis() + ")");
    }
    
    /**
     * 打印debug日志
     * @param tag
     * @param msg
     */
    public static void debug (String tag, String msg) {
    	// Written at info level, exactly as info() does.
    	LoggerFactory.getTraceLogger().info(tag, msg + "(" + System.currentTimeMillis() + ")");
    }

    /**
     * 打印error日志
     * @param tag
     * @param msg
     */
    public static void error (String tag, String msg) {
    	LoggerFactory.getTraceLogger().error(tag, msg + "(" + System.currentTimeMillis() + ")");
    }
    
    /**
     * 打印error日志
     * @param tag
     * @param throwable
     */
    public static void error (String tag, Throwable throwable) {
    	// Passes the throwable itself, with no timestamp appended.
    	LoggerFactory.getTraceLogger().error(tag, throwable);
    }
}
