package com.android.mobile.tradeplugin.utils;

import android.content.Context;

/** Sizes the video pages lay out by. */
public class ValueUtil {

    /** The screen's width in pixels (the record page's time line starts at it). */
    public static float getScreenWidth(Context context) {
        return MobileUtil.getDeviceDisplayMetrics(context).widthPixels;
    }

    /** The call page's sizes in pixels. */
    public static int dpToPx(int dpValue) {
        return MobileUtil.dpToPx(dpValue);
    }
}
