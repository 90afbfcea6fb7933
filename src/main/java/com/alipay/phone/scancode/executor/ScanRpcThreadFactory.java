/*
 * Creates the worker thread for ScanRpcExecutor's single-thread pool, named ScanRpcThread and set
 * to the top Java priority, unless the patch redirect supplies the thread instead.
 */
package com.alipay.phone.scancode.executor;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.util.concurrent.ThreadFactory;

public final class ScanRpcThreadFactory implements ThreadFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ScanRpcExecutor             owner;

    ScanRpcThreadFactory(ScanRpcExecutor scanRpcExecutor) {
        owner = scanRpcExecutor;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[] { runnable }, this, changeQuickRedirect, false,
            "newThread(java.lang.Runnable)", new Class[] { Runnable.class }, Thread.class);
        if (redirect.isSupported) {
            return (Thread) redirect.result;
        } else {
            Thread thread = new Thread(null, runnable, "ScanRpcThread");
            // NORM_PRIORITY is 5, so 5 + 5 = 10, the value of Thread.MAX_PRIORITY, so this
            // requests the highest priority Java allows for the RPC worker.
            thread.setPriority(Thread.NORM_PRIORITY + 5);
            return thread;
        }
    }
}
