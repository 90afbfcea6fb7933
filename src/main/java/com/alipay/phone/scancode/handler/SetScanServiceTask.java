/*
 * Hands the scan service to the ScanHandler on its worker thread. The enable, disable, scan-type
 * and engine-registration tasks posted after it use this reference without a null check, so it has
 * to be queued ahead of them. A later call replaces the service for every task queued behind it.
 */
package com.alipay.phone.scancode.handler;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.BQCScanService;
import com.alipay.mobile.bqcscanservice.Logger;

/**
 * 用于设置 BQCScanService 的 Runnable
 *
 */
public final class SetScanServiceTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ScanHandler scanHandler;
    final BQCScanService service;

    SetScanServiceTask(ScanHandler scanHandler, BQCScanService service) {
        this.scanHandler = scanHandler;
        this.service = service;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                void.class).isSupported) {
            return;
        }
        Logger.d("ScanHandler", "setBqcScanService");
        this.scanHandler.bqcScanService = this.service;
    }
}
