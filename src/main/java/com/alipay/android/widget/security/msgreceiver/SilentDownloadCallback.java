/*
 * Long-link sync callback for SilentDownload messages. Each message is logged, then wrapped in a
 * SilentDownloadTask that SecurityUtil.executeTask schedules at NORMAL priority. The message is
 * then acknowledged to the sync service by userId, biz and id. Sync commands get no handling.
 */
package com.alipay.android.widget.security.msgreceiver;

import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.security.securitycommon.clientsecurity.SecurityUtil;

final class SilentDownloadCallback implements ISyncCallback {
    final LongLinkSyncService syncService;
    final SecurityInitMsgReceiver receiver;

    SilentDownloadCallback(SecurityInitMsgReceiver securityInitMsgReceiver, LongLinkSyncService longLinkSyncService) {
        this.receiver = securityInitMsgReceiver;
        this.syncService = longLinkSyncService;
    }

    @Override // com.alipay.mobile.rome.longlinkservice.ISyncCallback
    public final void onReceiveMessage(SyncMessage syncMessage) {
        LoggerFactory.getTraceLogger().debug("SecurityInitMsgReceiver", String.format("receive SilentDownload sync message：%s", syncMessage.toString()));
        SecurityUtil.executeTask(TaskScheduleService.ScheduleType.NORMAL, new SilentDownloadTask(this, syncMessage));
        // The acknowledgement follows the scheduling call directly and does not wait for the task
        // to run, so the message is reported as received whatever the later handling does.
        this.syncService.reportMsgReceived(syncMessage.userId, syncMessage.biz, syncMessage.id);
    }

    @Override // com.alipay.mobile.rome.longlinkservice.ISyncCallback
    public final void onReceiveCommand(SyncCommand syncCommand) {
    }
}
