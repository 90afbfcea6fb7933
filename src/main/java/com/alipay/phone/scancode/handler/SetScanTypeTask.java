/*
 * Passes a scan type, converted with toBqcScanType, together with an engine type to the scan
 * service on the ScanHandler's worker thread. The service is read only when the task runs, so
 * setBqcScanService must have been posted earlier. Both arguments are captured when setScanType
 * builds the task.
 */
package com.alipay.phone.scancode.handler;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.scan.ui.ScanType;

/**
 * 用于设置扫描类型的 Runnable
 *
 */
public final class SetScanTypeTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ScanHandler scanHandler;
    final ScanType scanType;
    final BQCCameraParam.MaEngineType maEngineType;

    SetScanTypeTask(ScanHandler scanHandler, ScanType scanType, BQCCameraParam.MaEngineType maEngineType) {
        this.scanHandler = scanHandler;
        this.scanType = scanType;
        this.maEngineType = maEngineType;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                void.class).isSupported) {
            return;
        }
        Logger.d("ScanHandler", "setScanType()");
        this.scanHandler.bqcScanService.setScanType(this.scanType.toBqcScanType(), this.maEngineType);
    }
}
