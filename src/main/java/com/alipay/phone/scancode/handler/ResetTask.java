/*
 * Does nothing but log when reset() posts it; it touches no ScanHandler state, so its only effect
 * is a log line written after every task queued before it has run.
 */
package com.alipay.phone.scancode.handler;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;

/**
 * 重置用的 Runnable，目前只记录日志
 *
 */
public final class ResetTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ScanHandler scanHandler;

    ResetTask(ScanHandler scanHandler) {
        this.scanHandler = scanHandler;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                void.class).isSupported) {
            return;
        }
        Logger.d("ScanHandler", "reset()");
    }
}
