package com.alipay.mobile.appstoreapp.util;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;

import java.util.Map;

/** Upgrades, when idle, the cached apps that have a newer version. */
public class AutoUpdateUtil {

    public static void autoUpgradeApps(Map<String, App> apps) {
        if (apps == null) {
            return;
        }
        for (App app : apps.values()) {
            try {
                if (app != null && app.isNeedUpgrade()) {
                    app.autoUpgradeApp();
                }
            } catch (Exception e) {
                LogCatLog.e("AutoUpdateUtil", "autoUpgradeApp " + app.getAppId(), e);
            }
        }
    }
}
