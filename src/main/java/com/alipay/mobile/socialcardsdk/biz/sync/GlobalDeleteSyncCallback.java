/*
 * Sync callback for global revocation of general cards. Commands are only logged. Each message
 * runs on the executor and goes to HomeCardDataManager.onDeleteUpdateSync, the same handler the
 * update/delete callback uses.
 */
package com.alipay.mobile.socialcardsdk.biz.sync;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.socialcardsdk.biz.homecard.HomeCardDataManager;

/**
 * @description:通用信息卡片 全局撤销 回调
 */
public final class GlobalDeleteSyncCallback implements ISyncCallback {
    private final OrderedExecutor executor;

    /**
     * Resolves the TaskScheduleService at construction and keeps one OrderedExecutor for all later
     * messages.
     */
    public GlobalDeleteSyncCallback() {
        TaskScheduleService taskService = (TaskScheduleService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());
        executor = taskService.acquireOrderedExecutor();
    }

    @Override
    public final void onReceiveCommand(final SyncCommand command) {
        // Sync命令，建议做打印日志，做调试使用
        SocialLogger.info("casd_socialcard_sync", "收到首页card下行撤销 的Sync命令:" + command.command + "-" + command.id);
    }

    @Override
    public final void onReceiveMessage(final SyncMessage syncMessage) {
        // Tasks are keyed by syncMessage.biz. The manager is fetched inside the task, so a manager
        // created after the message arrives is still used.
        executor.submit(syncMessage.biz, new Runnable() {
            @Override
            public final void run() {
                SocialLogger.info("casd_socialcard_sync", "收到首页card下行全局撤销 Sync消息:" + syncMessage.id + " bizType:" + syncMessage.biz);
                HomeCardDataManager homeCardDataManager = HomeCardDataManager.getInstance();
                // No userId comparison is made here, so any message reaches the manager as long as
                // one exists.
                if (homeCardDataManager != null) {
                    homeCardDataManager.onDeleteUpdateSync(syncMessage);
                } else {
                    SocialLogger.info("casd_socialcard_sync", "收到首页card下行全局撤销  Sync消息:" + syncMessage.id + " 错误");
                }
            }
        });
    }
}
