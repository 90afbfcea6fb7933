package com.alipay.android.phone.wallet.socialfeedsmob.log;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** The feed pages' trace log; a tag of its own in front of the caller's tag. */
public class FeedLogUtil {
    private static final String PREFIX = "SocialFeeds_";

    public static void debug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(PREFIX + tag, msg);
    }

    public static void info(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(PREFIX + tag, msg);
    }

    public static void log(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(PREFIX + tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        LoggerFactory.getTraceLogger().warn(PREFIX + tag, msg, tr);
    }

    public static void error(String tag, String msg, Throwable tr) {
        LoggerFactory.getTraceLogger().error(PREFIX + tag, msg, tr);
    }
}
