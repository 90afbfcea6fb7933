package com.alipay.mobile.alipassapp.logging;

import android.content.Context;

/**
 * Density-independent pixels to pixels.
 */
public class DisplayUtils {

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
