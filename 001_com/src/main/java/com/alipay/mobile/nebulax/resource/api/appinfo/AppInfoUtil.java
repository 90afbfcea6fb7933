package com.alipay.mobile.nebulax.resource.api.appinfo;

import com.alipay.mobile.nebulax.app.App;

/** What an app's info says: its kind, whether its package is fetched at once, version order. */
public class AppInfoUtil {

    /** Compares dotted versions part by part: negative, zero or positive as v1 is lower, equal or higher. */
    public static int compareVersion(String v1, String v2) {
        if (v1 == null || v2 == null) {
            return v1 == null ? (v2 == null ? 0 : -1) : 1;
        }
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? parse(a[i]) : 0;
            long y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long parse(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A tiny app: its channel is 4. */
    public static boolean isTinyApp(AppInfo appInfo) {
        return appInfo != null && appInfo.app_channel == 4;
    }

    public static App.AppType getAppType(AppInfo appInfo) {
        return isTinyApp(appInfo) ? App.AppType.WEB_TINY : App.AppType.WEB_H5;
    }

    /** The package is fetched as soon as the info arrives when the app installs itself (auto_install 1). */
    public static boolean needDownloadApp(AppInfo appInfo) {
        return appInfo != null && appInfo.auto_install == 1;
    }
}
