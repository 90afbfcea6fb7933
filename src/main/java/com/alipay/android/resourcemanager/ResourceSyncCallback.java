/*
 * Receives long-link sync messages and hands each resource-preload message, of either of the two
 * preload business types, to a background task so the callback thread does no parsing or file
 * work. The task is scheduled with zero delay on the framework's task scheduler, found through the
 * micro-application context; without that service the message is logged, reported as 8018 and
 * dropped.
 */
package com.alipay.android.resourcemanager;

import com.alipay.android.resourcemanager.report.BehavorReporter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import java.util.concurrent.TimeUnit;

public final class ResourceSyncCallback implements ISyncCallback {
    private final LongLinkSyncService syncService;

    public ResourceSyncCallback(LongLinkSyncService syncService) {
        this.syncService = syncService;
    }

    /**
     * Commands carry no preload work here, so they are ignored.
     */
    @Override
    public final void onReceiveCommand(SyncCommand command) {
    }

    @Override
    public final void onReceiveMessage(SyncMessage message) {
        if ("RESOURCE-PRELOAD-NOTIFY".equals(message.biz) || "RESOURCE-PRELOAD-USER".equals(message.biz)) {
            TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
            if (scheduleService != null) {
                // The sync service and scheduler are passed on so the task can acknowledge the
                // message and schedule follow-up work itself.
                scheduleService.schedule(new ResourceSyncTask(message, scheduleService, syncService), "ResourceSyncHandler", 0L, TimeUnit.MILLISECONDS);
                return;
            }
            LoggerFactory.getTraceLogger().error("ResourcePreDownloader", "TaskScheduleService is NULL");
            BehavorReporter.reportException("SyncGetDataError", "8018", "TaskScheduleService is NULL");
        }
    }
}
