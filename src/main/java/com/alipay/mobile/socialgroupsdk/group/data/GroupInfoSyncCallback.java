/*
 * Adapts long-link sync callbacks to a SyncCommonCallback. Every command and message is submitted
 * to an OrderedExecutor under its biz key, then forwarded only if the callback accepts the user id
 * it carries. UCHAT-B messages may first be delayed, using a counter shared by all instances.
 */
package com.alipay.mobile.socialgroupsdk.group.data;

import android.text.TextUtils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

public class GroupInfoSyncCallback implements ISyncCallback {
    /**
     * Static, so the delay budget is shared across the process: only the first three UCHAT-B
     * messages sleep one second each, and every later one runs at once.
     */
    private static int discussionChangeDelayCount = 0;
    private final OrderedExecutor executor;
    /**
     * May be null; in that case every command and message is logged as an error and dropped.
     */
    private final SyncCommonCallback callback;

    public interface SyncCommonCallback {
        boolean belongsCurrentUser(String str);

        void responseSyncCommand(String str, SyncCommand syncCommand);

        void responseSyncMessage(String str, SyncMessage syncMessage);
    }

    public GroupInfoSyncCallback(SyncCommonCallback syncCommonCallback) {
        this.callback = syncCommonCallback;
        TaskScheduleService taskScheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        // Acquired once per instance and used for both commands and messages.
        this.executor = taskScheduleService.acquireOrderedExecutor();
    }

    @Override // com.alipay.mobile.rome.longlinkservice.ISyncCallback
    public void onReceiveCommand(final SyncCommand syncCommand) {
        this.executor.submit(syncCommand.biz, new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                SocialLogger.info("gp", "收到群Sync命令:" + syncCommand.command + "-" + syncCommand.id);
                // Commands for any user other than the callback's are logged and not forwarded.
                if (GroupInfoSyncCallback.this.callback != null && GroupInfoSyncCallback.this.callback.belongsCurrentUser(syncCommand.userId)) {
                    GroupInfoSyncCallback.this.callback.responseSyncCommand(syncCommand.biz, syncCommand);
                } else {
                    SocialLogger.info("gp", "收到群Sync命令:" + syncCommand.id + " 错误");
                }
            }
        });
    }

    @Override // com.alipay.mobile.rome.longlinkservice.ISyncCallback
    public void onReceiveMessage(final SyncMessage syncMessage) {
        this.executor.submit(syncMessage.biz, new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                // The counter is incremented before sleeping, so an interrupted sleep still uses
                // up one of the three delays, after which the message is handled normally.
                if (TextUtils.equals("UCHAT-B", syncMessage.biz) && GroupInfoSyncCallback.discussionChangeDelayCount < 3) {
                    try {
                        GroupInfoSyncCallback.discussionChangeDelayCount++;
                        SocialLogger.info("gp", "收到讨论组变更sync消息，休眠1s，第" + GroupInfoSyncCallback.discussionChangeDelayCount + "次");
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        SocialLogger.error("gp", e);
                    }
                }
                SocialLogger.info("gp", "收到群Sync消息:" + syncMessage.id + " bizType:" + syncMessage.biz);
                // Same user filter as for commands.
                if (GroupInfoSyncCallback.this.callback != null && GroupInfoSyncCallback.this.callback.belongsCurrentUser(syncMessage.userId)) {
                    GroupInfoSyncCallback.this.callback.responseSyncMessage(syncMessage.biz, syncMessage);
                } else {
                    SocialLogger.info("gp", "收到群Sync消息:" + syncMessage.id + " 错误");
                }
            }
        });
    }
}
