/*
 * Creates the worker thread for ScanCacheExecutor's pool, named ScanCacheThread and set to the top
 * Java priority, unless the patch redirect supplies the thread instead.
 */
package com.alipay.phone.scancode.executor;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.util.concurrent.ThreadFactory;

public final class ScanCacheThreadFactory implements ThreadFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ScanCacheExecutor           owner;

    ScanCacheThreadFactory(ScanCacheExecutor scanCacheExecutor) {
        owner = scanCacheExecutor;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[] { runnable }, this, changeQuickRedirect, false,
            "newThread(java.lang.Runnable)", new Class[] { Runnable.class }, Thread.class);
        if (redirect.isSupported) {
            return (Thread) redirect.result;
        } else {
            Thread thread = new Thread(null, runnable, "ScanCacheThread");
            // NORM_PRIORITY is 5, so 5 + 5 gives 10, which equals Thread.MAX_PRIORITY, the highest
            // value setPriority accepts without throwing.
            thread.setPriority(Thread.NORM_PRIORITY + 5);
            return thread;
        }
    }
}
