package com.alipay.mobile.socialcontactsdk.contact.data;

import android.text.TextUtils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

/**
 * Sync callback of the phone book (biz UCHAT-CONTACT): a message says the phone-book list of the
 * user changed on the server, so the whole list is pulled again.
 */
public class MobileDataSyncCallback implements ISyncCallback {

    private final OrderedExecutor orderedExecutor = ThreadExecutorUtil.acquireOrderedExecutor();

    @Override
    public void onReceiveMessage(final SyncMessage message) {
        if (message == null || message.id == null) {
            SocialLogger.error("SocialSdk_Sdk", "MobileSync:接收sync消息错误");
            return;
        }
        orderedExecutor.submit(message.biz, new Runnable() {
            @Override
            public void run() {
                ContactDataManager dataMng = ContactDataManager.getInstance();
                // A message for another user than the manager's is dropped.
                if (dataMng == null || !TextUtils.equals(message.userId, dataMng.mCurrentUserId)) {
                    SocialLogger.error("SocialSdk_Sdk", "MobileSync:已经切换用户 " + message.id);
                    return;
                }
                dataMng.pullAllMobileBySync();
                LongLinkSyncService syncService = (LongLinkSyncService) AlipayApplication.getInstance()
                        .getMicroApplicationContext().findServiceByInterface(LongLinkSyncService.class.getName());
                if (syncService != null) {
                    syncService.reportMsgReceived(message.userId, message.biz, message.id);
                }
            }
        });
    }

    @Override
    public void onReceiveCommand(SyncCommand syncCommand) {
    }
}
