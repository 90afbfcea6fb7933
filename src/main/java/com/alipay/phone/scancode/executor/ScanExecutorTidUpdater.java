/*
 * Runs once on ScanCacheExecutor's worker thread and stores that thread's kernel id, taken from
 * Process.myTid, into ScanCacheExecutor.threadId.
 */
package com.alipay.phone.scancode.executor;

import android.os.Process;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public final class ScanExecutorTidUpdater implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final ScanCacheExecutor           owner;

    ScanExecutorTidUpdater(ScanCacheExecutor scanCacheExecutor) {
        owner = scanCacheExecutor;
    }

    @Override
    public final void run() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
        if (redirect.isSupported) {
            return;
        }

        // Locks the class object, the same monitor the static synchronized getThreadId uses, so
        // readers see the finished write.
        synchronized (ScanCacheExecutor.class) {
            ScanCacheExecutor.threadId = Process.myTid();
        }
    }
}
