/*
 * Listens for category-order sync pushes. Each message is wrapped in a BillCateMessageTask and run
 * on the NORMAL executor of the platform task scheduler. The task caches the payload via
 * categoryOrderManager and acknowledges it via syncService. Sync commands are ignored.
 */
package com.alipay.mobile.bill.home.callback;

import com.alipay.mobile.bill.home.cate.CategoryOrderManager;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

public class BillCateSyncCallback implements ISyncCallback {
    /**
     * Shared with each BillCateMessageTask, which reads its userId and cache key.
     */
    public CategoryOrderManager categoryOrderManager = new CategoryOrderManager();

    LongLinkSyncService syncService;

    public BillCateSyncCallback() {
        // Looked up once at construction; when the service is absent, syncService is left unset.
        LongLinkSyncService tmpSyncService = (LongLinkSyncService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .getExtServiceByInterface(LongLinkSyncService.class.getName());
        if (tmpSyncService == null) {
            LogCatLog.d("BillCateSyncCallback", "syncService is null!");
            return;
        }
        syncService = tmpSyncService;

    }

    @Override
    public void onReceiveCommand(SyncCommand arg0) {

    }

    @Override
    public void onReceiveMessage(SyncMessage syncMessage) {
        // Parsing and caching are moved off the delivering thread so they do not block it.
        TaskScheduleService taskScheduler = (TaskScheduleService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());

        BillCateMessageTask task = new BillCateMessageTask(this, syncMessage);
        taskScheduler.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(task);
    }

}
