package com.alipay.mobile.nebula.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** Sizes of the screen and conversions between density-independent pixels and pixels. */
public class H5DimensionUtil {

    private static DisplayMetrics metrics(Context context) {
        Context ctx = context != null ? context : H5Utils.getContext();
        return ctx == null ? null : ctx.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dip) {
        DisplayMetrics metrics = metrics(context);
        return metrics == null ? (int) dip : (int) (dip * metrics.density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        DisplayMetrics metrics = metrics(context);
        return metrics == null ? (int) px : (int) (px / metrics.density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = metrics(context);
        return metrics == null ? 0 : metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = metrics(context);
        return metrics == null ? 0 : metrics.heightPixels;
    }
}
