package com.alipay.mobile.quinox.utils;

import android.content.pm.ApplicationInfo;

import com.alipay.mobile.quinox.LauncherApplication;

/** Whether the start-up code logs as in a debug build: the package is debuggable. */
public final class LogUtil {

    private LogUtil() {
    }

    public static boolean isDebug() {
        LauncherApplication application = LauncherApplication.getInstance();
        return application != null
                && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
