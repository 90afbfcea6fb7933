/*
 * Logs one "camera-preview" behaviour event per run under seed "scan-link-seed". The start time
 * goes to Param1, the ready time to Param2 and the duration to the "duration" ext param, each as
 * decimal text. The fields mirror those of CameraOpenLogTask; only the user case id differs.
 */
package com.alipay.phone.scancode.logging;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class CameraPreviewLogTask implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    final long duration;
    final long readyTime;
    final long startTime;

    CameraPreviewLogTask(long startTime, long readyTime, long duration) {
        this.startTime = startTime;
        this.readyTime = readyTime;
        this.duration = duration;
    }

    @Override
    public final void run() {
        // The body runs only when PatchProxy.proxy reports isSupported as false.
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("camera-preview");
            behavor.setSeedID("scan-link-seed");
            behavor.setAppID("10000007");
            behavor.setBehaviourPro("Scan");
            behavor.setParam1(String.valueOf(this.startTime));
            behavor.setParam2(String.valueOf(this.readyTime));
            behavor.addExtParam("duration", String.valueOf(this.duration));
            LoggerFactory.getBehavorLogger().event("event", behavor);
        }
    }
}
