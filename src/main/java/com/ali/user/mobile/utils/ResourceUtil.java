package com.ali.user.mobile.utils;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/** The login module's resources read without a screen at hand (the application's). */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    public static String getString(int resId) {
        return LauncherApplicationAgent.getInstance().getApplicationContext().getResources().getString(resId);
    }
}
