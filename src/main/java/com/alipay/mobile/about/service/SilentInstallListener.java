/*
 * Handles the install button of the install dialog by launching the system package installer on
 * the package that CheckNewVersionTask verified. It reads silentApkFilePath from the task, and
 * when that is null only the report and the final reInitUpdateDialog run. Before launching, it
 * records the current and target versions through AuthUtil and removes two upgrade cache entries.
 * It then builds a VIEW intent whose URI form depends on the Android version.
 */
package com.alipay.mobile.about.service;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.alipay.mobile.about.biz.spm.UpgradeReporter;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.CacheManagerService;
import com.alipay.mobile.framework.service.ext.about.UpdateServices;
import com.alipay.mobile.security.util.AuthUtil;
import com.alipay.mobileappcommon.biz.rpc.upgrade.model.ClientUpgradeRes;

import java.io.File;

class SilentInstallListener implements DialogInterface.OnClickListener {
    final UpdateServices updateServices;
    final ClientUpgradeRes upgradeInfo;
    final CheckNewVersionTask task;

    SilentInstallListener(CheckNewVersionTask checkNewVersionTask, ClientUpgradeRes clientUpgradeRes, UpdateServices updateServices) {
        this.task = checkNewVersionTask;
        this.upgradeInfo = clientUpgradeRes;
        this.updateServices = updateServices;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        UpgradeReporter.report("SILENT-UPGRADE", "AboutSilentUpgrade.install", "160201-05", "newversion", upgradeInfo.upgradeVersion);

        /**
         * 安装文件
         */
        String silentApkFilePath = task.silentApkFilePath;
        String upgradeVersion = upgradeInfo.upgradeVersion;
        try {
            // A null path means no verified package was found or the channel was black-listed, so
            // no installer is started.
            if (silentApkFilePath != null) {
                UpgradeReporter.report("UPGRADE-CLICK-INSTALL-160216-001", "UPGRADE-SILENT-160323", "UpgradeClickInstall", "newversion", upgradeVersion);

                // 安装时，设置 安装前版本信息、安装目标信息
                String currentVersion = AppInfo.getInstance().getmProductVersion();
                // Each version is recorded only when it is non-empty.
                if(!TextUtils.isEmpty(currentVersion)){
                    AuthUtil.setClickInstallCurrentVersion(currentVersion);
                }
                if(!TextUtils.isEmpty(upgradeVersion)){
                    AuthUtil.setClickUpgradeTargetVersion(upgradeVersion, 11);
                }

                // 删除错误缓存
                CacheManagerService cacheManagerService = (CacheManagerService) task.microApplicationContext.findServiceByInterface(CacheManagerService.class.getName());
                // The error cache entry and the silent upgrade info are removed before the
                // installer starts, using services looked up through the task's
                // MicroApplicationContext.
                cacheManagerService.getMemCacheService().remove("update_info_cache_on_error_key");

                UpdateServices updateServices = (UpdateServices) task.microApplicationContext.findServiceByInterface(UpdateServices.class.getName());
                updateServices.removeUpgradeInfoCacheForSilent();

                Intent intent = new Intent("android.intent.action.VIEW");
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context, not from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                File file = new File(silentApkFilePath);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    LoggerFactory.getTraceLogger().debug("CheckNewVersionTaskService", "current version >=24");
                    Uri contentUri =
                            FileProvider.getUriForFile(
                                    AlipayApplication.getInstance().getApplicationContext(),
                                    "com.eg.android.AlipayGphone.asUpgradeFileProvider",
                                    file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } else {
                    LoggerFactory.getTraceLogger().debug("CheckNewVersionTaskService", "current version <24");
                    // Older versions accept a plain file URI for the package archive type.
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                LoggerFactory.getTraceLogger().debug("CheckNewVersionTaskService", "adapter 26");
                AlipayApplication.getInstance().getApplicationContext().startActivity(intent);
            }
        } catch (Throwable e) {
            // Catching Throwable means a failed lookup, URI build or launch is only logged and
            // does not stop the dialog reset below.
            LoggerFactory.getTraceLogger().error("CheckNewVersionTaskService", "installApk error", e);
        }

        // Runs whether or not the installer was started.
        this.updateServices.reInitUpdateDialog();
    }
}
