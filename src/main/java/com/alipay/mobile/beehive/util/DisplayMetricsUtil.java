package com.alipay.mobile.beehive.util;

import android.content.Context;

/** The screen's size. */
public class DisplayMetricsUtil {

    public static int getWidthPixels(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightPixels(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
    }
}
