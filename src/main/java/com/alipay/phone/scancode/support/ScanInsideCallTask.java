/*
 * Logs one "openPage" event holding three strings captured at construction: a scene, a combined
 * URL and an rc value, in param1 to param3. No field is read or changed outside run.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class ScanInsideCallTask implements Runnable {
    final String param1;
    final String param2;
    final String param3;
    public static ChangeQuickRedirect redirect;

    /**
     * ScanRecorder.recordAlipayInsideCallRpc passes its url argument as the scene, so param1 ends
     * up holding that url.
     */
    ScanInsideCallTask(String scene, String combinedurl, String rc) {
        this.param1 = scene;
        this.param2 = combinedurl;
        this.param3 = rc;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Nothing is built or logged when the proxy result is supported.
        if (!PatchProxy.proxy(new Object[0], this, redirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("android-scan-alipay-inside");
            behavor.setSeedID("scan.ssai");
            behavor.setAppID("10000007");
            behavor.setBehaviourPro("Scan");
            behavor.setParam1(this.param1);
            behavor.setParam2(this.param2);
            behavor.setParam3(this.param3);
            LoggerFactory.getBehavorLogger().event("openPage", behavor);
        }
    }
}
