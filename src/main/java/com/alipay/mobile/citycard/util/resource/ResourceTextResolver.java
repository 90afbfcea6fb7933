package com.alipay.mobile.citycard.util.resource;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * The text of a city card string resource, read through the application (for code that has no
 * context of its own, like the message constants). An unknown id gives "".
 */
public final class ResourceTextResolver {
    private ResourceTextResolver() {
    }

    public static String getString(int resId) {
        try {
            return AlipayApplication.getInstance().getApplicationContext().getResources().getString(resId);
        } catch (Exception e) {
            LogCatLog.e("CityCard/ResourceTextResolver", "no string " + resId, e);
            return "";
        }
    }

    public static String resolve(int resId) {
        return getString(resId);
    }
}
