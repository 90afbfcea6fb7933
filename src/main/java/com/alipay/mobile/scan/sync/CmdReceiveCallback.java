/*
 * Receives messages for the command sync business that SyncManager.open registers, and hands each
 * one to the cache worker as a CmdReceiveRunnable so that parsing and storage run off the delivery
 * thread. A message is dropped, and never acknowledged, when the cache helper is missing, caching
 * is disabled, or the worker is absent or disabled.
 */
package com.alipay.mobile.scan.sync;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.phone.scancode.executor.ScanCacheExecutor;

public class CmdReceiveCallback implements ISyncCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    final SyncManager syncManager;
    final Context     context;

    /**
     * Keeps the manager so its cache helper and sync service are read when a message arrives, and
     * keeps the context that later decides whether blacklist and preload values can be stored.
     */
    CmdReceiveCallback(SyncManager syncManager, Context context) {

        this.syncManager = syncManager;
        this.context = context;

    }

    @Override
    public void onReceiveCommand(SyncCommand syncCommand) {//未使用
    }

    @Override
    public void onReceiveMessage(SyncMessage syncMessage) {
        if (PatchProxy.proxy(new Object[]{syncMessage}, this, changeQuickRedirect, false, "onReceiveMessage(com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage)", new Class[]{SyncMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d("SyncManager", "SCAN-CACHE-COMMON-CMD:onReceiveMessage()" + syncMessage + " id: " + syncMessage.id);
        // A null helper means close() has run or open() found no sync service; either way the
        // message is ignored.
        if (syncMessage != null && syncManager.bizCacheHelper != null && syncManager.bizCacheHelper.isCacheEnabled()) {
            ScanCacheExecutor bCEx = syncManager.bizCacheHelper.getWorker();
            if (bCEx != null && bCEx.isEnabled()) {
                bCEx.execute(new CmdReceiveRunnable(this, syncMessage));
            }
        }
    }
}
