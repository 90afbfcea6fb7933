/*
 * Tears down the owner's cache manager: it calls clearUp when a manager exists and clears the
 * reference either way.
 */
package com.alipay.phone.scancode.cache;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public final class CloseCacheTask implements Runnable {
    public static ChangeQuickRedirect redirect;
    final ScanCacheManager owner;

    CloseCacheTask(ScanCacheManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0],
                this, redirect, false, "run()", new Class[0], void.class);
        if (proxyResult.isSupported) {
            // handled by patch
        } else {
            if (owner.cacheManager != null) {
                owner.cacheManager.clearUp();
            }
            // Nulled even when it was already null, so getCacheManager returns null once this has
            // run.
            owner.cacheManager = null;
        }
    }
}
