/*
 * Runnable scheduled by ReportTrigger.recordExposureScan that logs one exposure under the scan
 * page's seed ID.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class ScanPageExposureReport implements Runnable {
    // Hot-patch redirect hook consulted by PatchProxy.
    public static ChangeQuickRedirect redirector;

    ScanPageExposureReport() {
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, redirector, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor b = new Behavor();
            b.setBehaviourPro("Scan");
            // This seed ID is the common prefix of the scan, torch and album seed IDs, which each
            // add a further segment after it.
            b.setSeedID("a48.b136.c2826");
            LoggerFactory.getBehavorLogger().event("exposure", b);
        }
    }
}
