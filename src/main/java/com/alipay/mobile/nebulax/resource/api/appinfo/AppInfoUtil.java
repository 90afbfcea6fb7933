package com.alipay.mobile.nebulax.resource.api.appinfo;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;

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

    /** The app's pages are written in the tiny apps' DSL (run by the appx framework): a tiny app. */
    public static boolean isEnableDSL(AppInfo appInfo) {
        return isTinyApp(appInfo);
    }

    public static App.AppType getAppType(AppInfo appInfo) {
        return isTinyApp(appInfo) ? App.AppType.WEB_TINY : App.AppType.WEB_H5;
    }

    /** The package is fetched as soon as the info arrives when the app installs itself (auto_install 1). */
    public static boolean needDownloadApp(AppInfo appInfo) {
        return appInfo != null && appInfo.auto_install == 1;
    }

    /**
     * An app info from one entry of the app center's answer (its "data" array): the fields under
     * their own names, the keyed values under their keys' names, "extend_info" (an object or its
     * json text) as extend_info_jo; null without an app id.
     */
    public static AppInfo fromJSON(JSONObject json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        String appId = JSONUtils.getString(json, "app_id");
        if (appId == null || appId.length() == 0) {
            return null;
        }
        AppInfo appInfo = new AppInfo();
        appInfo.app_id = appId;
        appInfo.version = JSONUtils.getString(json, "version");
        appInfo.patch = JSONUtils.getString(json, "patch");
        appInfo.patched_version = JSONUtils.getString(json, "patched_version");
        appInfo.auto_install = JSONUtils.getInt(json, "auto_install", 0);
        appInfo.nbl_id = JSONUtils.getString(json, "nbl_id");
        appInfo.app_type = JSONUtils.getInt(json, "app_type", 0);
        appInfo.app_channel = JSONUtils.getInt(json, "app_channel", 0);
        appInfo.release_type = JSONUtils.getString(json, "release_type");
        appInfo.nbapptype = JSONUtils.getString(json, "nbapptype");
        appInfo.package_nick = JSONUtils.getString(json, "package_nick");
        appInfo.api_permission = JSONUtils.getString(json, "api_permission");
        appInfo.preset = JSONUtils.getInt(json, "preset", 0);
        appInfo.local_report = JSONUtils.getInt(json, "local_report", 0);
        for (AppInfoKey key : AppInfoKey.values()) {
            Object value = json.get(key.getName());
            if (value != null) {
                appInfo.put(key, key.getType() == Long.class
                        ? (Object) JSONUtils.getLong(json, key.getName(), 0) : String.valueOf(value));
            }
        }
        appInfo.extend_info_jo = JSONUtils.getJSONObject(json, "extend_info", null);
        return appInfo;
    }
}
