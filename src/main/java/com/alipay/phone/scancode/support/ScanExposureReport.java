/*
 * Runnable scheduled by ReportTrigger.recordExposureReport that logs one scan exposure. It shares
 * its seed ID with ScanClickReport.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class ScanExposureReport implements Runnable {
    // Hot-patch redirect hook consulted by PatchProxy.
    public static ChangeQuickRedirect redirector;

    ScanExposureReport() {
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, redirector, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor b = new Behavor();
            b.setBehaviourPro("Scan");
            b.setSeedID("a48.b136.c2826.d3928");
            // event with "exposure" records an exposure rather than a click; ScanClickReport logs
            // the same seed ID through click() instead.
            LoggerFactory.getBehavorLogger().event("exposure", b);
        }
    }
}
