package com.alipay.security.mobile.module.deviceinfo;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Facts about the running app for the security module: its version name.
 */
public class AppInfo {
    private static final AppInfo instance = new AppInfo();

    public static AppInfo getInstance() {
        return instance;
    }

    /** Same as getInstance(). */
    public static AppInfo a() {
        return instance;
    }

    /** The app's version name, or "" when it can't be read. */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Same as getAppVersion(context). */
    public static String a(Context context) {
        return getAppVersion(context);
    }
}
