/*
 * Provides static logging helpers over the framework trace logger at debug, info and error levels.
 * Each tag becomes "FalconLogUtil_" plus the caller's sub name, so a call with "FalconAIH5Plugin"
 * logs under "FalconLogUtil_FalconAIH5Plugin".
 */
package com.alipay.android.phone.falcon;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class LogUtil {
    final static String TAG = "FalconLogUtil";


    public static void logDebug(String subName, String msg) {
        LoggerFactory.getTraceLogger().debug(TAG + "_" + subName, msg);
    }

    public static void logError(String subName, String msg) {
        LoggerFactory.getTraceLogger().error(TAG + "_" + subName, msg);
    }

    public static void logError(String subName, String msg, Throwable e) {
        LoggerFactory.getTraceLogger().error(TAG + "_" + subName, msg, e);
    }


    public static void logError(String subName, Throwable e) {
        LoggerFactory.getTraceLogger().error(TAG + "_" + subName, e);
    }


    public static void logInfo(String subName, String msg) {
        LoggerFactory.getTraceLogger().info(TAG + "_" + subName, msg);
    }
}
