package com.alipay.mobile.onsitepay9.utils;

import android.content.Context;

/** The quiet zone around a QR code drawn in a view: 12dp, but at most a tenth of the view's smaller side. */
public final class QrPaddingUtil {
    private static final int PADDING_DP = 12;

    private QrPaddingUtil() {
    }

    public static int calculatePadding(Context context, int height, int width) {
        int padding = (int) (PADDING_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        int side = Math.min(height, width);
        if (side > 0) {
            padding = Math.min(padding, side / 10);
        }
        return padding;
    }
}
