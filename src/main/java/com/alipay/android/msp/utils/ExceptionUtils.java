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

    /** A step of the cashier ("_FWAAINIT" ...): it goes to the cashier's log. */
    public static void appendTraceLog(String step) {
        LogUtil.record(1, "ExceptionUtils:appendTraceLog", step);
    }

    /** The message the user is shown for an error, with the error's code after it. */
    public static String createExceptionMsg(String message, int code) {
        return message + " (" + code + ")";
    }
}
