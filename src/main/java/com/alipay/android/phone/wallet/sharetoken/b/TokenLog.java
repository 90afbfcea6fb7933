/*
 * Static helpers that tag share-token log messages and pass them to the framework trace logger at
 * debug, warning or error level. Each method turns an empty module into the plain tag
 * "ShareTokenLog" and otherwise appends "_" and the module, so "Img" becomes "ShareTokenLog_Img".
 */
package com.alipay.android.phone.wallet.sharetoken.b;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * 日志辅助类
 *
 */
public final class TokenLog {
    /**
     * 输出Debug日志
     */
    public static void logDebug(String module, String msg) {
        module = TextUtils.isEmpty(module)
                ? "ShareTokenLog"
                : "ShareTokenLog_" + module;
        // Empty messages are dropped here and in logWarn, but logError passes on whatever message
        // it gets.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        LoggerFactory.getTraceLogger().debug(module, msg);
    }

    /**
     * 输出错误日志
     */
    public static void logError(String module, String msg, Throwable e) {
        module = TextUtils.isEmpty(module)
                ? "ShareTokenLog"
                : "ShareTokenLog_" + module;
        LoggerFactory.getTraceLogger().error(module, msg, e);
    }

    /**
     * 输出告警日志
     */
    public static void logWarn(String module, String msg) {
        module = TextUtils.isEmpty(module)
                ? "ShareTokenLog"
                : "ShareTokenLog_" + module;
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        LoggerFactory.getTraceLogger().warn(module, msg);
    }
}
