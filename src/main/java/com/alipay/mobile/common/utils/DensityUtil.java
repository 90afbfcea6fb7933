package com.alipay.mobile.common.utils;

import android.content.Context;

/**
 * Converts between dp, sp and pixels with the screen's density, and scales a text size by the
 * text-size gear chosen in the settings.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static float px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return pxValue / fontScale;
    }

    /** The size in sp for the gear (0 smallest ... 4 largest, 1 the standard size). */
    public static float getTextSize(float baseSp, int gear) {
        float scale;
        switch (gear) {
            case 0:
                scale = 0.875f;
                break;
            case 2:
                scale = 1.125f;
                break;
            case 3:
                scale = 1.25f;
                break;
            case 4:
                scale = 1.375f;
                break;
            default:
                scale = 1.0f;
                break;
        }
        return baseSp * scale;
    }

    public static boolean isValueEqule(float a, float b) {
        return Math.abs(a - b) < 0.01f;
    }
}
