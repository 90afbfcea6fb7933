/*
 * Turns recognition on through the scan service held by the ScanHandler, running on that handler's
 * worker thread once enableScan posts it; a SetScanServiceTask must have run earlier, because the
 * service field is read without a null check.
 */
package com.alipay.phone.scancode.handler;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;

/**
 * 用于开启扫描的 Runnable
 *
 */
public final class EnableScanTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ScanHandler scanHandler;

    EnableScanTask(ScanHandler scanHandler) {
        this.scanHandler = scanHandler;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                void.class).isSupported) {
            return;
        }
        Logger.d("ScanHandler", "enableScan()");
        this.scanHandler.bqcScanService.setScanEnable(true);
    }
}
