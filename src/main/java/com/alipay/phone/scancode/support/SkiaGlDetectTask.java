/*
 * Task that SkiaGlDetector.skiaGlUsedDetect schedules. It checks whether the renderer property
 * reports skiagl, saves the answer as a local config value and, when the answer is true, sends a
 * monitor report. Any Exception from detection, service lookup or reporting is caught and logged,
 * so the task does not throw to the scheduler.
 */
package com.alipay.phone.scancode.support;

import com.alipay.android.phone.config.LowBlockingConfigService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;

public final class SkiaGlDetectTask implements Runnable {
    // Hot-patch redirect hook consulted by PatchProxy.
    public static ChangeQuickRedirect redirector;

    SkiaGlDetectTask() {
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, redirector, false, "run()", new Class[0], Void.TYPE).isSupported) {
            try {
                boolean isSkiaGlOpen = SkiaGlDetector.isSkiaGlOpen();
                LowBlockingConfigService lowBlockingConfigService = (LowBlockingConfigService) ServicePool.getInstance().findService(LowBlockingConfigService.class.getName());
                if (lowBlockingConfigService != null) {
                    // The answer is stored as "yes" or "no" under device_skia_renderer. If the
                    // config service is not found, storing is skipped but the monitor report below
                    // still runs.
                    lowBlockingConfigService.putLocalConfig("device_skia_renderer", isSkiaGlOpen ? "yes" : "no", "___");
                }
                if (isSkiaGlOpen) {
                    ScanMonitorReporter.reportDeviceSkiaGlStatus("device is skiaGl");
                }
            } catch (Exception e) {
                Logger.e("skiaGlUsedDetect", e.getMessage());
            }
        }
    }
}
