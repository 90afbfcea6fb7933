package com.alipay.mobile.common.utils;

import android.graphics.drawable.Drawable;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Strings and drawables by resource id, from the application's resources (every bundle's
 * resources are built into the one package here).
 */
public class ResourcesUtil {

    public static String getString(int id) {
        return LauncherApplicationAgent.getInstance().getApplicationContext().getResources().getString(id);
    }

    public static Drawable getDrawable(int id) {
        return LauncherApplicationAgent.getInstance().getApplicationContext().getResources().getDrawable(id, null);
    }
}
