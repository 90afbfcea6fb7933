/*
 * Receives chat sync pushes from the long-link sync service and hands each accepted message to
 * SocialConDataManager on a keyed ordered executor. It also turns the sync service's state into a
 * simpler ChatState and broadcasts it through DataSetNotificationService. The callback thread and
 * the executor tasks share syncState, chatState and hasMore. The constructor queries and publishes
 * the first state, so getCurrentState has a value before any message arrives. Messages for a user
 * other than the current one are dropped.
 */
package com.alipay.mobile.socialchatsdk.chat.data;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.util.ErrorReporter;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.ISyncStateCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

public class ChatDataSyncCallback implements ISyncCallback, ISyncStateCallback {
    /**
     * Static, so it is shared by every instance. Nothing here resets it, so once three "UCHAT-D"
     * tasks have slept, later ones run at once.
     */
    private static int delayedSyncCount = 0;
    private ChatState chatState;
    private final LongLinkSyncService syncService;
    /**
     * Set from the latest accepted message; it is only read by the log lines.
     */
    private boolean hasMore;
    private final DataSetNotificationService notificationService;
    private final OrderedExecutor orderedExecutor;
    private ISyncStateCallback.SyncState syncState;

    /**
     * The published int is the ordinal of this enum, so reordering the constants changes what
     * listeners receive.
     */
    public enum ChatState {
        NOT_AVAILABLE,
        CONNECTING,
        CONNECTEDIDLE,
        RECEIVING,
        CONNECT_FAILED
    }

    public ChatDataSyncCallback(LongLinkSyncService syncService) {
        this.syncService = syncService;
        this.hasMore = false;
        // Used only by convertSyncState to broadcast state changes.
        this.notificationService = (DataSetNotificationService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(DataSetNotificationService.class.getName());
        this.orderedExecutor = ThreadExecutorUtil.acquireOrderedExecutor();
        this.syncState = this.syncService.querySyncState();
        // Gives chatState its first value and notifies listeners of the starting state.
        onSyncState(this.syncState);
    }

    /**
     * Only NOT_AVAILABLE maps to NOT_AVAILABLE; every other sync state becomes CONNECTEDIDLE, so
     * CONNECTING, RECEIVING and CONNECT_FAILED are never set here. The log fires only on a real
     * change, but when notify is true the broadcast is sent even if nothing changed. For example,
     * NOT_AVAILABLE is published as 0 and CONNECTEDIDLE as 2.
     */
    private void convertSyncState(ISyncStateCallback.SyncState syncState, boolean notify) {
        if (this.syncState != syncState) {
            SocialLogger.info("ch", "Sync\u72b6\u6001\u53d8\u66f4" + syncState.name() + " \u6b63\u5728\u63a5\u6536" + this.hasMore);
        }
        this.syncState = syncState;
        switch (syncState) {
            case NOT_AVAILABLE:
                this.chatState = ChatState.NOT_AVAILABLE;
                break;
            default:
                this.chatState = ChatState.CONNECTEDIDLE;
                break;
        }
        if (notify) {
            this.notificationService.notifyChange("chatsyncstate", "state", null, null, 1, this.chatState.ordinal());
        }
    }

    public ChatState getCurrentState() {
        return this.chatState;
    }

    /**
     * Re-queries the service and updates the state without broadcasting. Unlike onSyncState, this
     * method is not synchronized.
     */
    public void initSyncStateAgain() {
        ISyncStateCallback.SyncState state = this.syncService.querySyncState();
        SocialLogger.info("ch", "Sync\u72b6\u6001\u4e3b\u52a8\u5237\u65b0" + state.name() + " \u6b63\u5728\u63a5\u6536" + this.hasMore);
        convertSyncState(state, false);
    }

    @Override // com.alipay.mobile.rome.longlinkservice.ISyncCallback
    public void onReceiveCommand(SyncCommand command) {
        SocialLogger.info("ch", "\u804a\u5929:sync\u547d\u4ee4" + command.command + "-" + command.id);
    }

    /**
     * Queued under "UCHAT" so it runs in step with ordinary chat messages. If the user switched
     * before the task runs, the message is dropped.
     */
    public void onReceiveLocalMessage(final String userId, final String message) {
        this.orderedExecutor.submit("UCHAT", new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                SocialLogger.info("ch", "\u6536\u5230\u672c\u5730\u751f\u6210\u6d88\u606f");
                SocialConDataManager dataManager = SocialConDataManager.getInstance();
                if (dataManager == null || !TextUtils.equals(userId, dataManager.mCurrentUserId)) {
                    SocialLogger.info("ch", "\u672c\u5730\u6d88\u606f\u5df2\u7ecf\u5207\u6362\u7528\u6237");
                } else {
                    dataManager.responsePayloadMessage(message);
                }
            }
        });
    }

    @Override // com.alipay.mobile.rome.longlinkservice.ISyncCallback
    public void onReceiveMessage(final SyncMessage data) {
        if (data == null) {
            SocialLogger.info("ch", "\u804a\u5929:\u6536\u5230\u7a7a");
            return;
        }
        String bizType = "UCHAT";
        // "UCHAT-D" gets its own executor key. Any other biz value shares the "UCHAT" key, but
        // only an exact "UCHAT" logs a delivery behaviour event. A failure in that logging is
        // caught so delivery still goes ahead.
        if ("UCHAT-D".equals(data.biz)) {
            bizType = data.biz;
        } else if (TextUtils.equals("UCHAT", data.biz)) {
            try {
                Behavor behavor = new Behavor();
                behavor.setBehaviourPro("SocialChat");
                behavor.setUserCaseID("SO-MD-20180518");
                behavor.setSeedID("socialMsgDeliver");
                behavor.setParam1(data.id);
                LoggerFactory.getBehavorLogger().event(null, behavor);
            } catch (Exception e) {
                SocialLogger.error("ch", e);
            }
        }
        final String bizType2 = bizType;
        // Taken on the callback thread before queueing, so the time passed to responseSyncMessage
        // does not include queue wait or the delay sleep.
        final long receiveTime = System.currentTimeMillis();
        SocialLogger.info("ch", "\u804a\u5929:\u6295\u9012" + data.biz + data.id);
        this.orderedExecutor.submit(bizType, new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // Group chat syncs are delayed by one second, at most three times
                if (TextUtils.equals("UCHAT-D", bizType2) && ChatDataSyncCallback.delayedSyncCount < 3) {
                    try {
                        ChatDataSyncCallback.delayedSyncCount++;
                        SocialLogger.info("ch", "\u804a\u5929:\u6536\u5230\u8ba8\u8bba\u7ec4sync,\u4f11\u77201s\u7b2c" + ChatDataSyncCallback.delayedSyncCount + "\u6b21");
                        Thread.sleep(1000L);
                    } catch (InterruptedException e2) {
                        SocialLogger.error("ch", e2);
                    }
                }
                SocialLogger.info("ch", "\u804a\u5929:\u6536\u5230" + data.biz + data.id + " \u66f4\u591a" + data.hasMore);
                SocialConDataManager dataManager = SocialConDataManager.getInstance();
                // A user mismatch, or a missing manager, drops the message. Ids ending in ",3" or
                // ",6" are also reported with both user ids; the second id is empty when there is
                // no manager.
                if (dataManager == null || !TextUtils.equals(data.userId, dataManager.mCurrentUserId)) {
                    if (data.id.endsWith(",3") || data.id.endsWith(",6")) {
                        String content = data.userId + ":" + (dataManager == null ? "" : dataManager.mCurrentUserId);
                        ErrorReporter.mtBizReport("BIZ_ssdk", "100084", data.biz + "_" + content, null);
                    }
                    SocialLogger.info("ch", "\u804a\u5929:\u6536\u5230" + data.id + " error");
                    return;
                }
                // Every accepted message re-queries the sync state and broadcasts it before
                // handing the message on, even when the state has not changed.
                ChatDataSyncCallback.this.hasMore = data.hasMore;
                ISyncStateCallback.SyncState tempSyncState = ChatDataSyncCallback.this.syncService.querySyncState();
                ChatDataSyncCallback.this.onSyncState(tempSyncState);
                dataManager.responseSyncMessage(data, receiveTime);
            }
        });
    }

    /**
     * Synchronized so that updates from the sync service and from executor tasks do not interleave
     * on syncState and chatState.
     */
    @Override // com.alipay.mobile.rome.longlinkservice.ISyncStateCallback
    public synchronized void onSyncState(ISyncStateCallback.SyncState state) {
        convertSyncState(state, true);
    }
}
