/*
 * Start-up work in three stages. It initialises the app manage config and tidies the default
 * download directory, then registers the ClientStartProcessor's sync callback under two long-link
 * business ids. Each stage has its own try block, so a failure while cleaning does not stop the
 * sync registration, and a failure for one id does not stop the other. The processor is kept in a
 * field, so both registrations write the sync service into the same object.
 */
package com.alipay.mobile.appstoreapp.receiver;

import android.text.TextUtils;

import com.alipay.mobile.appstoreapp.biz.ClientStartProcessor;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.download.DownloadRequest;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.framework.service.ext.openplatform.persist.OpenplatformConfig;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class ClientStartRunnable implements Runnable {

    @Override
    public void run() {
        // Created on the first run and reused if run executes again on the same instance.
        if (this.processor == null) {
            this.processor = new ClientStartProcessor();
        }
        ClientStartProcessor processor = this.processor;
        try {
            LoggerFactory.getTraceLogger().verbose("ClientStartRunnable", "ClientSetupReceiver()-->");
            ServiceHelper.appManageService().initConfig();
            AppManageService appManageService = ServiceHelper.appManageService();
            String downloadDir = DownloadRequest.getDefaultDownloadDir();
            // An empty or root path is skipped, so the cleanup never lists or deletes entries
            // directly under "/".
            if (!TextUtils.isEmpty(downloadDir) && !"/".equals(downloadDir)) {
                try {
                    File dir = new File(downloadDir);
                    // The last clean time is kept in OpenplatformConfig, so the window spans
                    // separate starts: after a clean on day 0, a start on day 8 cleans and stores
                    // day 8, while a start on day 3 does not clean.
                    long lastCleanTime = OpenplatformConfig.getInstance().getLastCleanPackageTime();
                    long now = System.currentTimeMillis();
                    boolean cleanPackages;
                    // clean old packages at most once every 7 days
                    if (now - lastCleanTime > 604800000L) {
                        OpenplatformConfig.getInstance().setLastCleanPackageTime(now);
                        cleanPackages = true;
                    } else {
                        // stored time lies in the future: reset it
                        if (now < lastCleanTime) {
                            OpenplatformConfig.getInstance().setLastCleanPackageTime(now);
                        }
                        cleanPackages = false;
                    }
                    Set<String> emptyPaths = new HashSet<>();
                    // Install paths are fetched only on a cleaning run; otherwise the empty set is
                    // used, and it is not consulted because the package branch also requires
                    // cleanPackages.
                    Set<String> installPaths = cleanPackages ? appManageService.getAppInstallPath() : emptyPaths;
                    if (dir.isDirectory()) {
                        for (String fileName : dir.list()) {
                            LogCatLog.d("ClientStartRunnable", "fileName:" + fileName);
                            String filePath = downloadDir + "/" + fileName;
                            // Files with this prefix are deleted on every start, regardless of the
                            // seven-day window.
                            if (fileName.startsWith("yapila2233_")) {
                                File file = new File(filePath);
                                LogCatLog.d("ClientStartRunnable",
                                        "deletefile:" + fileName + ", result:" + file.delete());
                            } else if (cleanPackages && !installPaths.contains(filePath) && (fileName.endsWith(".amr")
                                    || fileName.endsWith(".patch") || fileName.endsWith("_op")
                                    || fileName.endsWith("_op_patch"))) {
                                // Files ending in .amr, .patch, _op or _op_patch are deleted only
                                // on a cleaning run, and only if their full path is not among the
                                // paths recorded for installed apps.
                                File file = new File(filePath);
                                LogCatLog.d("ClientStartRunnable",
                                        "deletefile 1:" + fileName + ",result:" + file.delete());
                            }
                        }
                    }
                } catch (Exception e) {
                    LogCatLog.d("ClientStartRunnable", e.toString());
                }
            }
        } catch (Exception e) {
            LogCatLog.e("ClientStartRunnable", "initConfig failed", e);
        }
        try {
            // The service is looked up again for each id. If the lookup returns null, the call
            // below throws inside this try, and only this id's registration is skipped.
            processor.longLinkSyncService = (LongLinkSyncService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(LongLinkSyncService.class.getName());
            processor.longLinkSyncService.registerBiz("MAC-APPSYP");
            processor.longLinkSyncService.registerBizCallback("MAC-APPSYP", processor.syncCallback);
        } catch (Exception e) {
            LogCatLog.e("ClientStartRunnable", "syncService failed", e);
        }
        try {
            processor.longLinkSyncService = (LongLinkSyncService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(LongLinkSyncService.class.getName());
            // Second id, registered with the same processor callback as the first.
            processor.longLinkSyncService.registerBiz("MAC-APPSYN");
            processor.longLinkSyncService.registerBizCallback("MAC-APPSYN", processor.syncCallback);
        } catch (Exception e) {
            LogCatLog.e("ClientStartRunnable", "syncService failed", e);
        }
        LoggerFactory.getTraceLogger().verbose("ClientStartRunnable", "ClientSetupReceiver()<--");
    }

    private ClientStartProcessor processor;

}
