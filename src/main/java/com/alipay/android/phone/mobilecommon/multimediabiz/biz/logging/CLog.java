/*
 * Each public method gates on isLoggable with a fixed level number, then formats the message and
 * passes it to the trace logger obtained from LoggerFactory. The threshold lives in static fields
 * shared by all threads without synchronization. It is reloaded from ConfigManager at most once
 * every ten minutes, so configuration changes take effect with that delay.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.logging;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.config.ConfigManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * 日志管理类
 *
 * 1. 格式化message并追加线程信息
 * 2. 根据配置动态输出日志
 */
public class CLog {
    /**
     * Starting at zero makes the very first isLoggable call load the threshold from configuration.
     */
    private static long lastRefresh = 0;
    // 级别: 0 verbose, 1 debug, 2 info, 3 warn, 4 error; 默认99即不输出
    private static int logLevel = 99;

    /**
     * Formats only when parameters are given. A malformed pattern or mismatched parameters leaves
     * the message unformatted, because the exception is swallowed. For example, ("size %d", 5) on
     * thread "main" gives "[main] size 5".
     */
    private static String formatMessage(String message, Object... param) {
        if (param != null && param.length > 0) { // message中含有param
            try {
                message = String.format(message, param);
            } catch (Exception e) {
                // ignored Exception
            }
        }
        return "[" + Thread.currentThread().getName() + "] " + message;
    }

    /**
     * Refreshes the threshold once more than 600000 ms have passed since the last load, then
     * passes any level at or above it. With threshold 2, info, warn and error pass while debug and
     * verbose are dropped. With 99, nothing passes, since the highest level used is 4.
     */
    private static boolean isLoggable(int level) {
        // 每十分钟刷新一次
        if (System.currentTimeMillis() - lastRefresh > 10 * 60 * 1000) {
            lastRefresh = System.currentTimeMillis();
            // Passes the same 99 used as the initial threshold.
            logLevel = ConfigManager.getInstance().getLogLevel(99);
        }
        return level >= logLevel;
    }

    public static void d(String sceneId, String message, Object... param) {
        if (isLoggable(1)) {
            message = formatMessage(message, param);
            LoggerFactory.getTraceLogger().debug(sceneId, message);
        }
    }

    public static void e(String sceneId, String message, Object... param) {
        if (isLoggable(4)) {
            message = formatMessage(message, param);
            LoggerFactory.getTraceLogger().error(sceneId, message);
        }
    }

    /**
     * Throwable-only overloads skip formatMessage, so their output carries no thread-name prefix.
     */
    public static void e(String sceneId, Throwable throwable) {
        if (isLoggable(4)) {
            LoggerFactory.getTraceLogger().error(sceneId, throwable);
        }
    }

    /**
     * The parameter order is throwable then message, but the trace logger receives message then
     * throwable.
     */
    public static void e(String sceneId, Throwable throwable, String message, Object... param) {
        if (isLoggable(4)) {
            message = formatMessage(message, param);
            LoggerFactory.getTraceLogger().error(sceneId, message, throwable);
        }
    }

    public static void i(String sceneId, String message, Object... param) {
        if (isLoggable(2)) {
            message = formatMessage(message, param);
            LoggerFactory.getTraceLogger().info(sceneId, message);
        }
    }

    public static void v(String sceneId, String message, Object... param) {
        if (isLoggable(0)) {
            message = formatMessage(message, param);
            LoggerFactory.getTraceLogger().verbose(sceneId, message);
        }
    }

    public static void w(String sceneId, String message, Object... param) {
        if (isLoggable(3)) {
            message = formatMessage(message, param);
            LoggerFactory.getTraceLogger().warn(sceneId, message);
        }
    }

    public static void w(String sceneId, Throwable throwable) {
        if (isLoggable(3)) {
            LoggerFactory.getTraceLogger().warn(sceneId, throwable);
        }
    }


}
