/*
 * Static wrappers over the framework trace logger that use the tag "TransferLog" when no tag is
 * passed. Debug and warn drop null or empty messages. Every error overload forwards to the
 * three-argument form, passing a null throwable when none is given.
 */
package com.alipay.transfer.utils;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class TransferLog {

    /**
     * 打印Debug Log
     * @param msg log message
     */
    public static void logDebug(String msg){
        final String TAG = "TransferLog";
        logDebug(TAG,msg);
    }

    public static void logDebug(String tag, String msg){
        // TextUtils.isEmpty treats null and "" alike, so neither reaches the logger.
        if(!TextUtils.isEmpty(msg)) {
            LoggerFactory.getTraceLogger().debug(tag, msg);
        }
    }

    /**
     * 打印Error Log
     * @param msg log message
     * @param throwable throwable
     */
    public static void logError(String tag, String msg, Throwable throwable){
        LoggerFactory.getTraceLogger().error(tag, msg, throwable);
    }

    public static void logError(String msg, Throwable throwable){
        final String TAG = "TransferLog";
        logError(TAG,msg,throwable);
    }

    public static void logError(String msg){
        final String TAG = "TransferLog";
        logError(TAG,msg,null);
    }

    public static void logWarn(String tag, String msg){
        if(!TextUtils.isEmpty(msg)) {
            LoggerFactory.getTraceLogger().warn(tag, msg);
        }
    }

    public static void logError(String tag, String msg){
        logError(tag,msg,null);
    }
}
