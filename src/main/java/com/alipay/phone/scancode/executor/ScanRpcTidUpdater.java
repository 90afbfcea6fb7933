/*
 * Submitted first by ScanRpcExecutor's constructor, so on the single worker it runs before any
 * queued RPC task and stores the worker's kernel thread id from Process.myTid.
 */
package com.alipay.phone.scancode.executor;

import android.os.Process;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public final class ScanRpcTidUpdater implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final ScanRpcExecutor             owner;

    ScanRpcTidUpdater(ScanRpcExecutor scanRpcExecutor) {
        owner = scanRpcExecutor;
    }

    @Override
    public final void run() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
        if (redirect.isSupported) {
            return;
        }

        // Uses the same class monitor as the static synchronized getThreadId, so the write and
        // later reads are ordered.
        synchronized (ScanRpcExecutor.class) {
            ScanRpcExecutor.threadId = Process.myTid();
        }
    }
}
