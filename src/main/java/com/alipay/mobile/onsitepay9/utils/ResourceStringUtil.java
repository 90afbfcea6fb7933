package com.alipay.mobile.onsitepay9.utils;

import com.alipay.mobile.framework.AlipayApplication;

/** The on-site pay module's texts, read through the application's resources. */
public final class ResourceStringUtil {

    private ResourceStringUtil() {
    }

    public static String getString(int resId) {
        return AlipayApplication.getInstance().getApplicationContext().getResources().getString(resId);
    }
}
