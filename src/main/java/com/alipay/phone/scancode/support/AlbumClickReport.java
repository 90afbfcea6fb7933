/*
 * Runnable that logs one click under the "Scan" behaviour pro with its own seed ID.
 * ReportTrigger.recordScanAlbum creates it and submits it to ScanTaskScheduler.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class AlbumClickReport implements Runnable {
    // Hot-patch redirect hook consulted by PatchProxy.
    public static ChangeQuickRedirect redirector;

    AlbumClickReport() {
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, redirector, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor b = new Behavor();
            b.setBehaviourPro("Scan");
            b.setSeedID("a48.b136.c2826.d3930");
            // click() is used here rather than event("exposure", ...), so this is recorded as a
            // click. A patch that reports itself as supported replaces this whole body.
            LoggerFactory.getBehavorLogger().click(b);
        }
    }
}
