package com.alipay.mobile.about.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.download.ExternalDownloadManager;
import com.alipay.mobileappcommon.biz.rpc.upgrade.model.ClientUpgradeRes;

/**
 * The silent (background) upgrade download: the upgrade information it downloads by, kept until
 * the package is installed, and its running download, which a normal download stops first.
 */
class UpgradeSilentManager {
    private static final String TAG = "UPDATE";
    private static final String PREFS = "about_upgrade_silent";
    private static final String KEY_INFO = "silent_upgrade_info";

    private static SharedPreferences prefs() {
        return LauncherApplicationAgent.getInstance().getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static ExternalDownloadManager downloadManager() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        return (ExternalDownloadManager) context.getExtServiceByInterface(ExternalDownloadManager.class.getName());
    }

    /** Keeps the newest upgrade information for the silent download (replacing the one before). */
    static void updateUpgradeInfoForSilent(ClientUpgradeRes res) {
        if (res == null) {
            return;
        }
        prefs().edit().putString(KEY_INFO, JSON.toJSONString(res)).apply();
        LoggerFactory.getTraceLogger().info(TAG, "silent upgrade info: " + res.upgradeVersion);
    }

    /** Drops the silent upgrade information (the package is being installed). */
    static void removeUpgradeInfoForSilent() {
        prefs().edit().remove(KEY_INFO).apply();
    }

    /** Whether the package of this url and version is being downloaded. */
    static boolean isSilentDownloading(String downloadUrl, String version) {
        ExternalDownloadManager manager = downloadManager();
        boolean downloading = manager != null && downloadUrl != null && manager.isDownloading(downloadUrl);
        LoggerFactory.getTraceLogger().debug(TAG, "silent downloading " + version + ": " + downloading);
        return downloading;
    }

    /** Cancels the download of the package of this url and version. */
    static void stopSilentDownload(String downloadUrl, String version) {
        ExternalDownloadManager manager = downloadManager();
        if (manager != null && downloadUrl != null) {
            manager.cancel(downloadUrl);
            LoggerFactory.getTraceLogger().info(TAG, "silent download stopped: " + version);
        }
    }
}
