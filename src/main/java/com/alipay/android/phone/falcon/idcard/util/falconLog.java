/*
 * Forwards each message to the platform trace logger at debug, error or info level, always under
 * one fixed tag.
 */
package com.alipay.android.phone.falcon.idcard.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class falconLog {
    static String tag = "falconidcard";
    public static void d(String msg){
        LoggerFactory.getTraceLogger().debug(tag,msg);
    }
    public static void e(String msg){
        LoggerFactory.getTraceLogger().error(tag,msg);
    }
    public static void i(String msg){
        LoggerFactory.getTraceLogger().info(tag,msg);
    }
}
