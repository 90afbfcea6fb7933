package com.alipay.android.msp.utils;

import android.util.Log;

import com.alipay.android.msp.framework.statistics.StatisticManager;

/** What the cashier does with an exception of a business. */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    /**
     * Records the exception in the business's statistics and the cashier's log, for the page of
     * the business to tell the user.
     */
    public static void sendUiMsgWhenException(int bizId, Throwable e) {
        if (e == null) {
            return;
        }
        StatisticManager.getInstance(bizId).onException("ex", "UiMsgWhenException", e);
        LogUtil.record(8, "ExceptionUtils:sendUiMsgWhenException", "bizId=" + bizId + " " + Log.getStackTraceString(e));
    }

    /** The trail of the cashier's steps, kept for the record of a later exception. */
    private static final StringBuilder sTraceLog = new StringBuilder();

    /** Adds a step ("_FWAAINIT" ...) to the trail; the trail keeps its last 1024 characters. */
    public static synchronized void appendTraceLog(String step) {
        sTraceLog.append(step);
        if (sTraceLog.length() > 1024) {
            sTraceLog.delete(0, sTraceLog.length() - 1024);
        }
    }

    public static synchronized String getTraceLog() {
        return sTraceLog.toString();
    }

    /** The message the user is shown for an error, with the error's code after it. */
    public static String createExceptionMsg(String message, int code) {
        return message + " (" + code + ")";
    }
}
