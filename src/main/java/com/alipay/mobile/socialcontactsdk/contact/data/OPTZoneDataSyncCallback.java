/*
 * Receives long-link sync pushes for the operation zone and logs and drops any message lacking an
 * id or data. It queues the rest on an ordered executor keyed by the message's biz, where
 * OPTZoneDataManager.responseSyncMessage parses, stores and acknowledges them. Sync commands are
 * ignored.
 */
package com.alipay.mobile.socialcontactsdk.contact.data;

import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

public class OPTZoneDataSyncCallback implements ISyncCallback {

    private final OrderedExecutor orderedExecutor = ThreadExecutorUtil.acquireOrderedExecutor();

    @Override
    public void onReceiveMessage(final SyncMessage message) {
        if (null == message || null == message.id
                || null == message.msgData) {
            SocialLogger.error("SocialSdk_Sdk", "OPTZoneSync:接收sync消息错误");
            return;
        }
        // Parsing and storage leave the sync callback thread here, with message.biz passed as the
        // executor's ordering key.
        orderedExecutor.submit(
                message.biz,
                new Runnable() {
                    @Override
                    public void run() {
                        SocialLogger.info("SocialSdk_Sdk", "收到朋友Tab运营区位Sync消息:" + message.id + " bizType:" + message.biz);
                        OPTZoneDataManager.getInstance().responseSyncMessage(message);
                    }
                });
    }

    @Override
    public void onReceiveCommand(SyncCommand syncCommand) {

    }
}
