package com.alipay.mobile.common.utils;

import android.graphics.drawable.Drawable;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/** The program's resources by id, for code that has no context at hand. */
public class ResourcesUtil {

    public static String getString(int resId) {
        return LauncherApplicationAgent.getInstance().getApplicationContext().getResources().getString(resId);
    }

    public static Drawable getDrawable(int resId) {
        return LauncherApplicationAgent.getInstance().getApplicationContext().getResources().getDrawable(resId);
    }
}
