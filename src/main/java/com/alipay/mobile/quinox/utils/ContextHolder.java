package com.alipay.mobile.quinox.utils;

import android.content.Context;

import com.alipay.mobile.quinox.LauncherApplication;

/**
 * The application's context for code that has none at hand; null before the Application is
 * created.
 */
public final class ContextHolder {

    private ContextHolder() {
    }

    public static Context getContext() {
        LauncherApplication application = LauncherApplication.getInstance();
        return application == null ? null : application.getApplicationContext();
    }
}
