package com.alipay.mobile.commonui.widget;

import android.os.SystemClock;

/**
 * The time of the last click on a pop dialog's button, so that pages can tell a click that
 * closed a dialog from one that follows it.
 */
public class APPopClickTimeRecoder {
    private static volatile long lastClickTime;

    public static void recoder() {
        lastClickTime = SystemClock.elapsedRealtime();
    }

    public static long getLastClickTime() {
        return lastClickTime;
    }
}
