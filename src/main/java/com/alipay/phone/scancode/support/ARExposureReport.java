/*
 * Runnable that logs a single exposure event for the scan feature under its own seed ID.
 * ReportTrigger.recordExposureAR creates it and hands it to ScanTaskScheduler, so the logging is
 * done by the scheduler rather than by the caller.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class ARExposureReport implements Runnable {
    // Hot-patch redirect hook consulted by PatchProxy.
    public static ChangeQuickRedirect redirector;

    ARExposureReport() {
    }

    @Override
    public final void run() {
        // If the patch hook reports this call as supported, the patch has already handled run()
        // and the logging below is skipped.
        if (!PatchProxy.proxy(new Object[0], this, redirector, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor b = new Behavor();
            b.setBehaviourPro("Scan");
            b.setSeedID("a48.b136.c18152");
            LoggerFactory.getBehavorLogger().event("exposure", b);
        }
    }
}
