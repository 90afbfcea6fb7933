package com.alipay.mobile.socialcontactsdk.contact.data;

import android.text.TextUtils;

import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

/**
 * A contact list's sync callback: a message says the list changed on the server, so the current
 * user's list is pulled again (in order per biz) and the message is reported as received. A
 * message for another user than the data manager's is dropped.
 */
public abstract class ContactDataSyncCallback implements ISyncCallback {

    private final OrderedExecutor orderedExecutor = ThreadExecutorUtil.acquireOrderedExecutor();
    private final String tag;

    protected ContactDataSyncCallback(String tag) {
        this.tag = tag;
    }

    /** Pulls the list again. */
    protected abstract void onSync(ContactDataManager dataMng);

    @Override
    public void onReceiveMessage(final SyncMessage message) {
        if (message == null || message.id == null) {
            SocialLogger.error("SocialSdk_Sdk", tag + ":接收sync消息错误");
            return;
        }
        orderedExecutor.submit(message.biz, new Runnable() {
            @Override
            public void run() {
                ContactDataManager dataMng = ContactDataManager.getInstance();
                if (dataMng == null || !TextUtils.equals(message.userId, dataMng.mCurrentUserId)) {
                    SocialLogger.error("SocialSdk_Sdk", tag + ":已经切换用户 " + message.id);
                    return;
                }
                onSync(dataMng);
                dataMng.reportSyncReceived(message);
            }
        });
    }

    @Override
    public void onReceiveCommand(SyncCommand syncCommand) {
    }
}
