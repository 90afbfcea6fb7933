/*
 * Sync callback for new-message notices on home cards. It logs commands and runs a task for each
 * message. When the manager's userId and its sync processor's userId both match the message and
 * msgData is present, the task reports the message as received. The message content itself is not
 * parsed or stored here.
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
 * @description: Sync20下行-下行new msg类消息监听器
 */
public final class NewMsgSyncCallback implements ISyncCallback {
    private final OrderedExecutor executor;

    /**
     * One OrderedExecutor is taken from TaskScheduleService at construction and reused for every
     * message.
     */
    public NewMsgSyncCallback() {
        TaskScheduleService taskService = (TaskScheduleService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());
        executor = taskService.acquireOrderedExecutor();
    }

    @Override
    public final void onReceiveCommand(final SyncCommand command) {
        // Sync命令，建议做打印日志，做调试使用
        SocialLogger.info("casd_socialcard_sync", "收到首页 card下行的new msg Sync命令:" + command.command + "-" + command.id);
    }

    @Override
    public final void onReceiveMessage(final SyncMessage syncMessage) {
        // Tasks are keyed by syncMessage.biz, and the manager is looked up when the task runs.
        executor.submit(syncMessage.biz, new Runnable() {
            @Override
            public final void run() {
                SocialLogger.info("casd_socialcard_sync", "收到首页card下行new msg Sync消息:" + syncMessage.id + " bizType:" + syncMessage.biz);
                HomeCardDataManager homeCardDataManager = HomeCardDataManager.getInstance();
                if (homeCardDataManager != null && TextUtils.equals(syncMessage.userId, homeCardDataManager.userId)) {
                    // syncHelper is the manager's HomeCardDataProcessor; its longLinkSyncService
                    // sends the acknowledgement.
                    HomeCardDataProcessor homeCardDataProcessor = homeCardDataManager.syncHelper;
                    // 只确认收到当前用户的消息
                    if (syncMessage.msgData != null && homeCardDataProcessor.userId != null
                            && homeCardDataProcessor.userId.equals(syncMessage.userId)) {
                        homeCardDataProcessor.longLinkSyncService.reportMsgReceived(homeCardDataProcessor.userId, syncMessage.biz, syncMessage.id);
                        SocialLogger.info("casd_HomeCardDataProcesser", "HomeCardDataProcessor:responseSyncMessage:报告sync收到" + syncMessage.biz + syncMessage.id);
                    } else {
                        SocialLogger.error("casd_HomeCardDataProcesser", "HomeCardDataProcessor:responseScSyncNewMsg:接收sync消息错误");
                    }
                } else {
                    SocialLogger.info("casd_socialcard_sync", "收到首页card下行 new msg Sync消息:" + syncMessage.id + " 错误");
                }
            }
        });
    }
}
