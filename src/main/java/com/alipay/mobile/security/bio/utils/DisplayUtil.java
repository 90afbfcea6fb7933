package com.alipay.mobile.security.bio.utils;

import android.content.Context;

/** Display units of the bio pages. */
public class DisplayUtil {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
