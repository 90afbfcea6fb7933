/*
 * Holds the cache state shared with OpenCacheTask and CloseCacheTask. open and close hand those
 * tasks to a ScanCacheExecutor; the tasks write the manager and the three switches, and the
 * getters read them.
 */
package com.alipay.phone.scancode.cache;

import android.content.Context;

import com.alipay.android.phone.scan.bizcache.BizCacheManager;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.phone.scancode.executor.ScanCacheExecutor;

/**
 * The fields are volatile, so values the tasks write are visible to any thread that reads them
 * through the getters.
 */
public final class ScanCacheManager {
    public static ChangeQuickRedirect redirect;

    /** scan code worker */
    private ScanCacheExecutor     worker = new ScanCacheExecutor();

    /** 缓存管理器 */
    volatile BizCacheManager  cacheManager;

    /** 是否开启缓存 */
    volatile boolean          cacheEnabled;  // default is FALSE

    /** direct相关逻辑是否开放 */
    volatile boolean          directSupported;

    /** match replace相关逻辑是否开放 */
    volatile boolean          matchReplaceSupported;

    /** bodyguard */
    public volatile static String             sha1Key = null;

    public final ScanCacheExecutor getWorker() {
        return worker;
    }

    /**
     * Returns once the task is queued. Until it runs, the manager and switches keep their previous
     * values, and cacheManager stays null if the task finds no services or user.
     */
    public final void open(Context context, boolean openCache) {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, (openCache) ? ((byte) 1) : ((byte) 0)},
                this, redirect, false, "open(android.content.Context,boolean)",
                new Class[] { Context.class, boolean.class }, void.class);
        if (proxyResult.isSupported) {
            // handled by patch
        } else {
            worker.execute(new OpenCacheTask(this, context, openCache));
        }
    }

    public final void close() {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0],
                this, redirect, false, "close()", new Class[0], void.class);
        if (proxyResult.isSupported) {
            // handled by patch
        } else {
            worker.execute(new CloseCacheTask(this));
            worker.close();
        }
    }

    public final BizCacheManager getCacheManager() {
        // Null before an open has set it, after close has run, or when open could not get its
        // services or user.
        return cacheManager;
    }

    public final boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public final boolean isDirectSupported() {
        return directSupported;
    }

    public final boolean isMatchReplaceSupported() {
        return matchReplaceSupported;
    }
}
