package com.alipay.mobile.liteprocess.advice;

import android.app.Activity;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** Back on a screen that keeps its app alive: the screen's task goes to the back. */
public class ActivityBackAdvice {

    public static boolean moveTaskToBack(Activity activity) {
        if (activity == null) {
            return false;
        }
        try {
            return activity.moveTaskToBack(true);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("ActivityBackAdvice", e);
            return false;
        }
    }
}
