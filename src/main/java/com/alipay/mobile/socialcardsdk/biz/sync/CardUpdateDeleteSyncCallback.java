/*
 * Sync callback for update and delete messages on home-page general cards. Commands are only
 * logged. Each message is handed to the executor; if a HomeCardDataManager exists and its userId
 * equals the message's userId, the message goes to onDeleteUpdateSync, otherwise it is logged and
 * dropped.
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
 * @description:删除更新同步回调 只针对首页一般信息卡
 */
public final class CardUpdateDeleteSyncCallback implements ISyncCallback {
    private final OrderedExecutor executor;

    /**
     * Looks up the TaskScheduleService once and keeps one OrderedExecutor for every message this
     * instance receives. If the service lookup returns null, the constructor throws
     * NullPointerException.
     */
    public CardUpdateDeleteSyncCallback() {
        TaskScheduleService taskService = (TaskScheduleService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());
        executor = taskService.acquireOrderedExecutor();
    }

    @Override
    public final void onReceiveCommand(final SyncCommand command) {
        // Sync命令，建议做打印日志，做调试使用
        SocialLogger.info("casd_socialcard_sync", "收到首页card下行update delete 的Sync命令:" + command.command + "-" + command.id);
    }

    @Override
    public final void onReceiveMessage(final SyncMessage syncMessage) {
        // Work is submitted with syncMessage.biz as the key and runs off the calling thread. The
        // manager lookup therefore happens when the task runs, not when the message arrives.
        executor.submit(syncMessage.biz, new Runnable() {
            @Override
            public final void run() {
                SocialLogger.info("casd_socialcard_sync", "收到首页card下行 update delete Sync消息:" + syncMessage.id + " bizType:" + syncMessage.biz);
                HomeCardDataManager homeCardDataManager = HomeCardDataManager.getInstance();
                // TextUtils.equals treats two nulls as equal, so a message without a userId still
                // passes when the manager's userId is also null.
                if (homeCardDataManager != null && TextUtils.equals(syncMessage.userId, homeCardDataManager.userId)) {
                    homeCardDataManager.onDeleteUpdateSync(syncMessage);
                } else {
                    SocialLogger.info("casd_socialcard_sync", "收到首页card下行update delete  Sync消息:" + syncMessage.id + " 错误");
                }
            }
        });
    }
}
