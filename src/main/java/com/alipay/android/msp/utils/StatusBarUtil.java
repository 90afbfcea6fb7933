package com.alipay.android.msp.utils;

import android.app.Activity;
import android.os.Build;

/** The status bar of the cashier's pages. */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /** Colours the page's status bar (on versions that let a page do so). */
    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && activity != null && activity.getWindow() != null) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
