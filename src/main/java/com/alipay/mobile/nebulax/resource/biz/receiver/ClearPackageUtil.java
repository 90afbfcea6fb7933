package com.alipay.mobile.nebulax.resource.biz.receiver;

import android.text.TextUtils;

import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.resource.api.NXResourceAppManager;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoQuery;

import java.util.List;
import java.util.Map;

/**
 * Clears the downloaded packages no start will use: of each installed app, every version other
 * than the installed one and the highest one known.
 */
public class ClearPackageUtil {

    private static final String TAG = "NebulaXRes:ClearPackageUtil";

    public static void clearUnusedAppPackage() {
        NXResourceAppManager appManager = NXProxy.get(NXResourceAppManager.class);
        if (appManager == null) {
            return;
        }
        Map<String, String> installed = appManager.getInstalledApp();
        if (installed == null || installed.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : installed.entrySet()) {
            String appId = entry.getKey();
            String installedVersion = entry.getValue();
            String highestVersion = appManager.getHighestVersion(new AppInfoQuery(appId));
            List<AppInfo> appInfos = appManager.getAllAppInfo(appId);
            if (appInfos == null) {
                continue;
            }
            for (AppInfo appInfo : appInfos) {
                String version = appInfo.version;
                if (TextUtils.isEmpty(version) || TextUtils.equals(version, installedVersion)
                        || TextUtils.equals(version, highestVersion)) {
                    continue;
                }
                if (appManager.isDownloaded(appId, version)) {
                    NXLogger.d(TAG, "clear unused package " + appId + " " + version);
                    appManager.deleteDownloadPackage(appId, version);
                }
            }
        }
    }
}
