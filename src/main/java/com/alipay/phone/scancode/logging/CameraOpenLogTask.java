/*
 * Logs one "camera-open" behaviour event per run under seed "scan-link-seed". The start time goes
 * in Param1, the ready time in Param2 and the duration as an ext param. All three longs are set
 * once in the constructor.
 */
package com.alipay.phone.scancode.logging;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class CameraOpenLogTask implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    final long duration;
    final long readyTime;
    final long startTime;

    CameraOpenLogTask(long startTime, long readyTime, long duration) {
        this.startTime = startTime;
        this.readyTime = readyTime;
        this.duration = duration;
    }

    @Override
    public final void run() {
        // Nothing is logged unless PatchProxy.proxy reports isSupported as false.
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("camera-open");
            behavor.setSeedID("scan-link-seed");
            behavor.setAppID("10000007");
            behavor.setBehaviourPro("Scan");
            behavor.setParam1(String.valueOf(this.startTime));
            behavor.setParam2(String.valueOf(this.readyTime));
            // duration is stored as given and is not computed here from readyTime minus startTime.
            behavor.addExtParam("duration", String.valueOf(this.duration));
            LoggerFactory.getBehavorLogger().event("event", behavor);
        }
    }
}
