/*
 * Logs how long a camera handler step took, under the "event" action rather than "openPage". The
 * type label and the elapsed time are fixed at construction and copied into param1 and param2 when
 * run executes.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class CameraHandlerConsumeTask implements Runnable {
    final String param1;
    /**
     * Kept as a long and turned into text only at logging time, so 350 becomes "350". No unit
     * conversion is applied.
     */
    final long elapsedTime;
    public static ChangeQuickRedirect redirect;

    CameraHandlerConsumeTask(String type, long time) {
        this.param1 = type;
        this.elapsedTime = time;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The event is built only when PatchProxy reports the call as not supported.
        if (!PatchProxy.proxy(new Object[0], this, redirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("scan-camerahandler-consume");
            behavor.setSeedID("scan.acc");
            behavor.setAppID("10000007");
            behavor.setParam1(this.param1);
            behavor.setParam2(String.valueOf(this.elapsedTime));
            behavor.setBehaviourPro("Scan");
            LoggerFactory.getBehavorLogger().event("event", behavor);
        }
    }
}
