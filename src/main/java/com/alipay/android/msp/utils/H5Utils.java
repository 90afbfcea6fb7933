package com.alipay.android.msp.utils;

import android.content.Context;

/** Screen facts for the cashier's web views and page animations. */
public final class H5Utils {

    private H5Utils() {
    }

    /** The screen's height in pixels. */
    public static int getScreenHeight(Context context) {
        return com.alipay.mobile.nebula.util.H5Utils.getScreenHeight(context);
    }
}
