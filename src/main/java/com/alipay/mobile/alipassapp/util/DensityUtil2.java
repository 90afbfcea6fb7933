package com.alipay.mobile.alipassapp.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixels, and the screen width, for the pass screens.
 */
public final class DensityUtil2 {
    private DensityUtil2() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getWidth() {
        return getScreenWidth();
    }
}
