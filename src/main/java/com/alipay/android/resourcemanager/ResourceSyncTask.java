/*
 * Processes one resource-preload sync message: decodes its message-data array, parses each payload
 * into a start or stop operation over a list of items, and applies them to the task store in
 * memory and in shared preferences. Start items that are neither stored nor cached become new
 * download tasks; stop items delete cached large files, drop their stored tasks and cancel
 * downloads. After acknowledging the message, if any stored task remains, it marks syncing and
 * schedules the resource check starter, delayed for active users, and reports once when tasks
 * arrive on another network type.
 */
package com.alipay.android.resourcemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.android.resourcemanager.predownload.ResourcePreDownloader.InstanceHolder;
import com.alipay.android.resourcemanager.report.BehavorReporter;
import com.alipay.android.resourcemanager.check.ResourceCheckStarter;
import com.alipay.android.resourcemanager.model.ResourceConfig;
import com.alipay.android.resourcemanager.model.ResourceTaskModel;
import com.alipay.android.resourcemanager.model.SyncMsgModel;
import com.alipay.mobile.base.config.model.MessageData;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ResourceSyncTask implements Runnable {
    private final Context context;
    private final SyncMessage message;
    private final TaskScheduleService scheduleService;
    private final LongLinkSyncService syncService;

    public ResourceSyncTask(SyncMessage message, TaskScheduleService scheduleService, LongLinkSyncService syncService) {
        // The application context backs the shared-preferences task store and the one-time network
        // flag.
        this.context = AlipayApplication.getInstance().getApplicationContext();
        this.message = message;
        this.scheduleService = scheduleService;
        this.syncService = syncService;
    }

    /**
     * Applies one payload and appends new downloads to beginModels and removed items to
     * stopModels. A null parse result (8004), an empty operation (8001) or an empty or unparsable
     * item array (8002) skips the whole payload before the store is touched.
     */
    private void parseSyncData(String data, List<SyncMsgModel> beginModels, List<SyncMsgModel> stopModels) {
        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "===parseSyncData: " + data);
        ResourceTaskModel taskModel = (ResourceTaskModel) JSON.parseObject(data, ResourceTaskModel.class);
        if (taskModel == null) {
            BehavorReporter.reportException("SyncGetDataError", "8004", data);
        } else if (taskModel.operation == null || TextUtils.isEmpty(taskModel.operation)) {
            BehavorReporter.reportException("SyncGetDataError", "8001", data);
        } else {
            List<SyncMsgModel> syncMsgModels;
            try {
                syncMsgModels = JSONArray.parseArray(taskModel.data, SyncMsgModel.class);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("ResourcePreDownloader", t);
                syncMsgModels = null;
            }
            if (syncMsgModels == null || syncMsgModels.isEmpty()) {
                BehavorReporter.reportException("SyncGetDataError", "8002", "");
                return;
            }
            // Reloading persisted tasks first makes the lookups below see tasks saved by earlier
            // syncs.
            ResourceTaskStore.loadTaskFromSp(this.context);
            for (SyncMsgModel syncMsgModel : syncMsgModels) {
                if (isValidModel(taskModel.operation, syncMsgModel)) {
                    // Operations other than start and stop pass validation but change nothing.
                    if ("start".equals(taskModel.operation)) {
                        boolean isInMem = ResourceTaskStore.putTaskIfAbsent(syncMsgModel.downloadUrl, syncMsgModel);
                        boolean isInLocal = InstanceHolder.getInstance().findCachedFile(syncMsgModel) != null;
                        // isValidModel has just reset the incoming local status, so for a URL the
                        // store already holds, the stored status (progress, retries, save path) is
                        // copied back before the new metadata overwrites the stored entry.
                        if (isInMem) {
                            syncMsgModel.localStatus = ResourceTaskStore.getTask(syncMsgModel.downloadUrl).localStatus;
                            ResourceTaskStore.updateTaskInMem(syncMsgModel.downloadUrl, syncMsgModel);
                            ResourceTaskStore.updateTaskInSp(this.context, syncMsgModel.downloadUrl, syncMsgModel);
                        } else if (!isInLocal) {
                            beginModels.add(syncMsgModel);
                            syncMsgModel.localStatus.hasDownload = false;
                            ResourceTaskStore.saveTaskToSp(this.context, syncMsgModel);
                        } else {
                            syncMsgModel.localStatus.hasDownload = true;
                            ResourceTaskStore.saveTaskToSp(this.context, syncMsgModel);
                        }
                        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "sync task " + syncMsgModel.downloadUrl + " isInMem " + isInMem + " isInLocal " + isInLocal);
                    } else if ("stop".equals(taskModel.operation)) {
                        SyncMsgModel task = ResourceTaskStore.getTask(syncMsgModel.downloadUrl);
                        // The stored record's own save path is deleted only when that record is
                        // large and has a recorded path.
                        if (!(task == null || !task.large || TextUtils.isEmpty(task.localStatus.savePath))) {
                            LoggerFactory.getTraceLogger().info("ResourcePreDownloader", "delete exist cached large file:" + task.localStatus.savePath);
                            new File(task.localStatus.savePath).delete();
                        }
                        // The downloader's computed path for the URL is also checked, using the
                        // incoming item's large flag, so a file is removed whether it is found
                        // through the stored record or through the path lookup.
                        if (syncMsgModel.large) {
                            String path = InstanceHolder.getInstance().getLocalPath(syncMsgModel.downloadUrl);
                            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                                LoggerFactory.getTraceLogger().info("ResourcePreDownloader", "delete cached large file:" + path);
                                new File(path).delete();
                            }
                        }
                        // Removal and cancellation happen for every valid stop item, large or not,
                        // and each is counted in the stop report.
                        ResourceTaskStore.removeTaskFromSp(this.context, syncMsgModel.downloadUrl);
                        ResourceTaskStore.removeTaskFromMem(syncMsgModel.downloadUrl);
                        InstanceHolder.getInstance().cancelDownload(syncMsgModel);
                        stopModels.add(syncMsgModel);
                    }
                }
            }
        }
    }

    /**
     * Checks one item for the given operation and, on success, normalizes it. Stop needs only a
     * URL; any other operation needs URL, expireTime and resType, plus purgeTime for large items,
     * each missing field reported with its own code. A missing md5 is reported but does not reject
     * the item.
     */
    private static boolean isValidModel(String operation, SyncMsgModel message) {
        boolean retFlag = false;
        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "operation:" + operation + ",syncMsgModel:" + message);
        if (message != null) {
            if ("stop".equals(operation)) {
                if (TextUtils.isEmpty(message.downloadUrl)) {
                    LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "downloadUrl is null");
                    BehavorReporter.reportException("SyncGetDataError", "8019", "downloadUrl is null");
                } else {
                    retFlag = true;
                }
            } else if (TextUtils.isEmpty(message.downloadUrl)) {
                LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "downloadUrl is null");
                BehavorReporter.reportException("SyncGetDataError", "8019", "downloadUrl is null");
            } else if (TextUtils.isEmpty(message.expireTime)) {
                LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "expireTime is null");
                BehavorReporter.reportException("SyncGetDataError", "8020", "expireTime is null");
            } else if (message.large && TextUtils.isEmpty(message.purgeTime)) {
                LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "purgeTime is null");
                BehavorReporter.reportException("SyncGetDataError", "8017", "purgeTime is null");
            } else if (TextUtils.isEmpty(message.resType)) {
                LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "resType is null");
                BehavorReporter.reportException("SyncGetDataError", "8021", "resType is null");
            } else {
                if (TextUtils.isEmpty(message.md5)) {
                    LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "md5 is null");
                    BehavorReporter.reportException("SyncGetDataError", "8022", "md5 is null");
                }
                // Absent business and network type fall back to "0" and "wifi".
                if (TextUtils.isEmpty(message.business)) {
                    message.business = "0";
                }
                if (TextUtils.isEmpty(message.netType)) {
                    message.netType = "wifi";
                }
                // Local status is reset to a fresh state on the incoming object, so a start item
                // enters as not downloaded, not downloading, with zero retries and an empty save
                // path.
                message.localStatus.hasDownload = false;
                message.localStatus.multimediaTaskId = "0";
                message.localStatus.isDownloading = false;
                message.localStatus.errorRetryTimes = 0;
                message.localStatus.errorRetryDay = 0;
                message.localStatus.extraRetryTimes = 0;
                message.localStatus.extraRetryDay = 0;
                message.localStatus.totalErrorRetryTimes = 0;
                message.localStatus.savePath = "";
                // Times are compared with System.currentTimeMillis, so they are epoch
                // milliseconds. With now at 2000, expireTime 1000 is rejected as 8015; a large
                // item with expireTime 5000 and purgeTime 4000 is rejected as 8014, while
                // purgeTime 5000 or more passes. A time that does not parse as a long throws and
                // is reported as 8005.
                try {
                    long expireTime = Long.parseLong(message.expireTime);
                    if (expireTime <= System.currentTimeMillis()) {
                        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "expire file " + message.downloadUrl);
                        BehavorReporter.reportException("SyncGetDataError", "8015", message.downloadUrl);
                    } else {
                        // purgeTime is only required for large files
                        if (!message.large || Long.parseLong(message.purgeTime) >= expireTime) {
                            retFlag = true;
                        } else {
                            LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "invalid purgeTime file " + message.downloadUrl);
                            BehavorReporter.reportException("SyncGetDataError", "8014", message.downloadUrl);
                        }
                    }
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "format error");
                    BehavorReporter.reportException("SyncGetDataError", "8005", e.toString());
                }
            }
        }
        return retFlag;
    }

    @Override
    public final void run() {
        List<MessageData> rawDataList;
        try {
            // A msgData that fails to parse is logged and then handled like an empty list.
            rawDataList = JSON.parseArray(this.message.msgData, MessageData.class);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("ResourcePreDownloader", t);
            rawDataList = null;
        }
        // Even an empty or unreadable message continues below to acknowledgement and the
        // stored-task check.
        if (rawDataList == null || rawDataList.isEmpty()) {
            LoggerFactory.getTraceLogger().error("ResourcePreDownloader", "msgData is empty");
            BehavorReporter.reportException("SyncGetDataError", "8000", "");
        } else {
            List<SyncMsgModel> beginModels = new ArrayList<>();
            List<SyncMsgModel> stopModels = new ArrayList<>();
            for (MessageData data : rawDataList) {
                if (data.pl == null || TextUtils.isEmpty(data.pl)) {
                    LoggerFactory.getTraceLogger().error("ResourcePreDownloader", "plData is NULL");
                    BehavorReporter.reportException("SyncGetDataError", "8001", "");
                } else {
                    // Each payload has its own try, so one failure does not stop the rest; items
                    // already applied before a payload fails stay in the store and in the lists.
                    try {
                        parseSyncData(data.pl, beginModels, stopModels);
                    } catch (Throwable t2) {
                        LoggerFactory.getTraceLogger().error("ResourcePreDownloader", t2);
                    }
                }
            }
            // The begin and stop lists are reported even when both are empty.
            BehavorReporter.reportBegin(beginModels, stopModels);
        }
        // The message is acknowledged on every path, after all payloads are applied.
        this.syncService.reportMsgReceived(this.message);
        // Reloading makes the count cover every persisted task, including ones from earlier syncs,
        // not only this message.
        ResourceTaskStore.loadTaskFromSp(this.context);
        if (ResourceTaskStore.getTaskCount() != 0) {
            ResourceCheckStarter.setSyncing(true);
            // The delay stays 0 unless the store marks the user active, in which case the
            // configured download delay applies.
            int delayTime = 0;
            if (ResourceTaskStore.isActiveUser(this.context)) {
                delayTime = ResourceConfig.getDownloadDelay();
            }
            LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "ResourceSyncHandler delayTime = " + delayTime);
            // The check starter runs later on the scheduler, so this task returns without waiting
            // for downloads.
            this.scheduleService.schedule(new Runnable() {
                @Override
                public final void run() {
                    ResourceCheckStarter.getInstance(2).start();
                }
            }, "ResourceSyncHandler_doTasks", (long) delayTime, TimeUnit.MILLISECONDS);
            Context context = this.context;
            // Network type 5 skips the report below; any other type may trigger it.
            if (NetworkMonitor.getNetworkType() == 5) {
                return;
            }
            // report once that tasks were received on a non-wifi network
            SharedPreferences sp = context.getSharedPreferences("respredownloader_wifi", Context.MODE_PRIVATE);
            // The flag defaults to true and is cleared on first report, so the non_wifi behaviour
            // event is logged only once while the stored flag stays false.
            if (sp != null && sp.getBoolean("is_wifi", true)) {
                sp.edit().putBoolean("is_wifi", false).apply();
                Behavor behavor = new Behavor();
                behavor.setUserCaseID("ResourcePreDownloader_NetType");
                behavor.setSeedID("ResourcePreDownloader_NetType");
                behavor.setBehaviourPro("ResourcePreDownloader");
                behavor.setParam1("non_wifi");
                LoggerFactory.getBehavorLogger().event(null, behavor);
                LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "reportNonWifi");
            }
            return;
        }
        // Reached only when no stored task remains, so neither the check nor the network report
        // runs.
        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "ResourceSyncHandler no task no need doTasks");
    }
}
