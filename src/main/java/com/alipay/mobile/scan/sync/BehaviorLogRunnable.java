/*
 * Builds and emits one behavior log event saying a sync message was received, with the business
 * name, the summary of applied settings and the message id as its three parameters.
 * SyncManager.recordRecvSyncInfo creates it and queues it on a common executor, so the logging
 * runs off the worker thread that applied the message.
 */
package com.alipay.mobile.scan.sync;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class BehaviorLogRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final SyncManager syncManager;
    final String      bizName;
    final String      syncType;
    final String      syncId;

    BehaviorLogRunnable(SyncManager syncManager, String bizName, String syncType, String syncId) {
        this.syncManager = syncManager;
        this.bizName = bizName;
        this.syncType = syncType;
        this.syncId = syncId;
    }

    @Override
    public void run() {

        // When PatchProxy reports the call as supported, the proxied path handles it and no event
        // is built here.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        Behavor behavor = new Behavor();
        behavor.setSeedID("scan-sync");
        behavor.setUserCaseID("scan-sync-recv");
        behavor.setAppID("10000007");
        behavor.setBehaviourPro("Scan");
        behavor.setParam1(bizName);
        behavor.setParam2(syncType);
        behavor.setParam3(syncId);
        LoggerFactory.getBehavorLogger().event("event", behavor);

    }
}
