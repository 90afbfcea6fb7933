/*
 * Runnable that ends a ScanStabilityDetector's detection when its delayed post fires, logging the
 * timeout and calling stop on the detector.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public final class StabilityTimeoutTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final ScanStabilityDetector detector;

    StabilityTimeoutTask(ScanStabilityDetector detector) {
        this.detector = detector;
    }

    /**
     * stop acts only while detection is running, so a run after an earlier stop does nothing
     * beyond the log line.
     */
    public final void run() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
        if(result.isSupported) {
            return;
        }

        this.detector.logger.debug("ScanStabilityDetector", "Stop detect scan stability by timeout");
        // stop now
        this.detector.stop();
    }
}
