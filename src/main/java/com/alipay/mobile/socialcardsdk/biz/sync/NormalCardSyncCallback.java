/*
 * Sync callback for home-page general card updates. Commands are logged. Each message runs on the
 * executor; when a HomeCardDataManager exists with the same userId as the message, the message
 * goes to onHomeCardSync, otherwise it is logged and dropped.
 */
package com.alipay.mobile.socialcardsdk.biz.sync;

import android.text.TextUtils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.socialcardsdk.biz.homecard.HomeCardDataManager;

/**
 * @description: 首页一般信息卡片接收到 Sync消息回调
 */
public final class NormalCardSyncCallback implements ISyncCallback {
    private final OrderedExecutor executor;

    /**
     * The executor is acquired once from TaskScheduleService and shared by all messages this
     * callback receives.
     */
    public NormalCardSyncCallback() {
        TaskScheduleService taskService = (TaskScheduleService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());
        executor = taskService.acquireOrderedExecutor();
    }

    @Override
    public final void onReceiveCommand(final SyncCommand command) {
        // Sync命令，建议做打印日志，做调试使用
        SocialLogger.info("casd_fucard_sync", "收到首页_fucard_sync行的 Sync命令:" + command.command + "-" + command.id);
    }

    @Override
    public final void onReceiveMessage(final SyncMessage syncMessage) {
        // The task is keyed by syncMessage.biz, and the manager singleton is read inside the task
        // at run time.
        executor.submit(syncMessage.biz, new Runnable() {
            @Override
            public final void run() {
                SocialLogger.info("casd_fucard_sync", "收到首页_fucard_sync下行 Sync消息:" + syncMessage.id + " bizType:" + syncMessage.biz);
                HomeCardDataManager homeCardDataManager = HomeCardDataManager.getInstance();
                // TextUtils.equals counts two null userIds as a match, so a message with no userId
                // still reaches onHomeCardSync when the manager's userId is also null.
                if (homeCardDataManager != null && TextUtils.equals(syncMessage.userId, homeCardDataManager.userId)) {
                    homeCardDataManager.onHomeCardSync(syncMessage);
                } else {
                    SocialLogger.info("casd_fucard_sync", "收到首页_fucard_sync下行 Sync消息:" + syncMessage.id + " 错误");
                }
            }
        });
    }
}
