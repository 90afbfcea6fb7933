/*
 * Receives messages for the common sync business and queues each one on the cache worker as a
 * ReceiveRunnable, so that parsing and storage run off the delivery thread. A message is dropped
 * and never acknowledged when the cache helper is missing, caching is disabled, or the worker is
 * absent or disabled.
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

public class ReceiveCallback implements ISyncCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    final SyncManager syncManager;
    final Context     context;

    /**
     * The manager is read again on each message, so a helper cleared by close() stops later work;
     * the context decides what the runnable may store.
     */
    ReceiveCallback(SyncManager syncManager, Context context) {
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
        Logger.d("SyncManager", "SCAN-CACHE-COMMON:onReceiveMessage()" + syncMessage + " id: " + syncMessage.id);
        // bizCacheHelper is null after close() or when open() found no sync service.
        if (syncMessage != null && syncManager.bizCacheHelper != null
                && syncManager.bizCacheHelper.isCacheEnabled()) {
            ScanCacheExecutor bCEx = syncManager.bizCacheHelper.getWorker();
            if (bCEx != null && bCEx.isEnabled()) {
                bCEx.execute(new ReceiveRunnable(this, syncMessage));
            }
        }
    }

}
