package com.alipay.android.phone.util;

import com.alipay.android.phone.logging.TrackLogger;

/**
 * The SLAM tracker's log lines, under the trackers' logger.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void debug(String tag, String msg) {
        TrackLogger.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        TrackLogger.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        TrackLogger.warn(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        TrackLogger.error(tag, msg, t);
    }
}
