/*
 * Static pass-throughs to the platform trace logger. Each level method keeps tag1 as the log tag
 * and puts tag2 in front of the message text.
 */
package com.belrovia.wealth.stock.portfolio.util.log;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * function   功能描述：主要用于log打印的封装
 */
public class Logger {

    public static void debug(String tag1, String tag2, String msg) {
        // tag2 and msg are joined with no separator, so any spacing must come from the tag. A null
        // on either side becomes the text "null".
        LoggerFactory.getTraceLogger().debug(tag1, tag2  + msg);
    }

    public static void error(String tag1, String tag2, String msg) {
        LoggerFactory.getTraceLogger().error(tag1, tag2  + msg);
    }


    public static void info(String tag1, String tag2, String msg) {
        LoggerFactory.getTraceLogger().info(tag1, tag2  + msg);
    }


    public static void print(String tag1, String tag2, String msg) {
        LoggerFactory.getTraceLogger().print(tag1, tag2  + msg);
    }


    public static void warn(String tag1, String tag2, String msg) {
        LoggerFactory.getTraceLogger().warn(tag1, tag2  + msg);
    }

}
