/*
 * Carries one scan-launch measurement to a deferred runner. ScanApplication.record builds it from
 * the launch timestamp, the dispatch delay, the source ID and the target activity label. When run,
 * it records a scan boot and passes those four values unchanged to the link tracker.
 */
package com.alipay.mobile.scan.app;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.phone.scancode.logging.LinkTracker;
import com.alipay.phone.scancode.support.ScanRecorder;

public final class DispatchRecordTask implements Runnable {
    public static ChangeQuickRedirect $_changeQuickRedirect;
    final ScanApplication application;
    final long outTimestamp;
    final long duration;
    final String sourceId;
    final String activityName;
    
    DispatchRecordTask(ScanApplication application, long outTimestamp, long duration, String sourceId, String activityName) {
        this.application = application;
        this.outTimestamp = outTimestamp;
        this.duration = duration;
        this.sourceId = sourceId;
        this.activityName = activityName;
    }
    
    @Override
    public final void run() {
        // When the patch proxy reports the call as supported, run returns here and neither of the
        // two record calls happens.
        if (PatchProxy.proxy(new Object[0], this, $_changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ScanRecorder.recordScanBoot();
        LinkTracker.LinkBundleIn2(outTimestamp, duration, sourceId, activityName);
    }
}
