/*
 * One step of a stepped zoom driven by AutoZoomOperator. Each instance carries its step index and
 * the target zoom value, and run either applies that step's zoom or, from step 10 on, ends the
 * zoom.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public final class ZoomStepTask implements Runnable {
    // Hot-patch redirect hook consulted by PatchProxy.
    public static ChangeQuickRedirect redirector;

    final AutoZoomOperator owner;

    /**
     * Zero-based index: 0 to 9 are zoom steps, and 10 or more triggers the end.
     */
    final int step;

    final int zoomValue;

    ZoomStepTask(AutoZoomOperator autoZoomOperator, int step, int zoomValue) {
        this.owner = autoZoomOperator;
        this.step = step;
        this.zoomValue = zoomValue;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, redirector, false, "run()", new Class[0], Void.TYPE).isSupported) {
            // Zoom advances in ten equal steps, then finishes
            if (this.step < 10) {
                // The per-step increment is truncated before it is multiplied. For example,
                // zoomValue 95 gives 9 per step, so step 0 requests 9 and step 9 requests 90. A
                // zoomValue under 10 gives 0 at every step.
                this.owner.performZoomStep(((int) (this.zoomValue * 1.0f / 10.0f)) * (this.step + 1), this.step, this.zoomValue);
            } else {
                this.owner.performZoomEnd();
            }
        }
    }
}
