package com.alipay.android.app.util;

import com.alipay.android.msp.utils.LogUtil;

/**
 * The cashier's log (the same as {@link LogUtil}): the level is one of 1 (debug), 2 (info),
 * 4 (warning) and 8 (error).
 */
public class LogUtils {
    public static void record(int level, String tag, String msg) {
        LogUtil.record(level, tag, msg);
    }

    public static void record(int level, String tag, String method, String msg) {
        LogUtil.record(level, tag, method, msg);
    }

    public static void printExceptionStackTrace(Throwable t) {
        LogUtil.printExceptionStackTrace(t);
    }
}
