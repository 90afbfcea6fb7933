package com.alipay.ccrapp.util;

import android.content.res.Resources;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/** Texts of the credit card pages by resource id, for code that has no context at hand. */
public final class ResourceTextHelper {

    private ResourceTextHelper() {
    }

    private static Resources resources() {
        return LauncherApplicationAgent.getInstance().getApplicationContext().getResources();
    }

    public static String getString(int resId) {
        return resources().getString(resId);
    }

    public static CharSequence getText(int resId) {
        return resources().getText(resId);
    }
}
