package com.alipay.mobile.citycard.util;

import android.content.Context;

/**
 * dp to pixels for the city card screens.
 */
public final class DimensionUtils {
    private DimensionUtils() {
    }

    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
