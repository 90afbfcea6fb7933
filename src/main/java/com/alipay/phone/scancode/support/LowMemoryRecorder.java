/*
 * Logs a parameterless behaviour event for the low-memory case each time run is invoked. Only the
 * fixed case, seed, app and behaviour identifiers are set, so every instance produces the same
 * record.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class LowMemoryRecorder implements Runnable {
    public static ChangeQuickRedirect changeRedirect;

    LowMemoryRecorder() {
    }

    @Override
    public final void run() {
        // A supported PatchProxy result suppresses the event.
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("android-scan-low-memory");
            behavor.setSeedID("scan.aslm");
            behavor.setAppID("10000007");
            behavor.setBehaviourPro("Scan");
            LoggerFactory.getBehavorLogger().event("event", behavor);
        }
    }
}
