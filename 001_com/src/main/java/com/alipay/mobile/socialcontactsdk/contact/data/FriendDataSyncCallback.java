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
 * Sync callback of the friend list (biz UCHAT-MRFC): a message says the user's friends changed on
 * the server, so the current user's friend list is pulled again from its local versions.
 */
public class FriendDataSyncCallback implements ISyncCallback {

    private final OrderedExecutor orderedExecutor = ThreadExecutorUtil.acquireOrderedExecutor();

    @Override
    public void onReceiveMessage(final SyncMessage message) {
        if (message == null || message.id == null) {
            SocialLogger.error("SocialSdk_Sdk", "FriendSync:接收sync消息错误");
            return;
        }
        orderedExecutor.submit(message.biz, new Runnable() {
            @Override
            public void run() {
                ContactDataManager dataMng = ContactDataManager.getInstance();
                // A message for another user than the manager's is dropped.
                if (dataMng == null || !TextUtils.equals(message.userId, dataMng.mCurrentUserId)) {
                    SocialLogger.error("SocialSdk_Sdk", "FriendSync:已经切换用户 " + message.id);
                    return;
                }
                dataMng.tryToRefreshFriendList();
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
