/*
 * Logs scan device details as one "openPage" event: a level, a zoom and a model string in param1
 * to param3, plus a long under the "ant" ext key. All four values are fixed at construction.
 * ScanRecorder.recordScanDeviceInfo passes zoom before model to match this order.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class ScanDeviceInfoTask implements Runnable {
    final String param1;
    final String param2;
    final String param3;
    final long elapsedTime;
    public static ChangeQuickRedirect redirect;

    /**
     * The constructor order is level, zoom, model, ant. A caller that passes model second would
     * swap what param2 and param3 hold.
     */
    ScanDeviceInfoTask(String level, String zoom, String model, long ant) {
        this.param1 = level;
        this.param2 = zoom;
        this.param3 = model;
        this.elapsedTime = ant;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, redirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("android-scan-device-info");
            behavor.setSeedID("scan.asdi");
            behavor.setAppID("10000007");
            behavor.setParam1(this.param1);
            behavor.setParam2(this.param2);
            behavor.setParam3(this.param3);
            // Converted with String.valueOf, so 42 is logged as "42".
            behavor.addExtParam("ant", String.valueOf(this.elapsedTime));
            behavor.setBehaviourPro("Scan");
            LoggerFactory.getBehavorLogger().event("openPage", behavor);
        }
    }
}
