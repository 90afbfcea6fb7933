/*
 * Runnable that logs one scan-boot behavior event with fixed user case, seed, app and behavior IDs
 * and no parameters.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * log scan boot.
 */
public final class ScanBootTask implements Runnable {

    public static ChangeQuickRedirect redirectTarget;

    ScanBootTask() {
    }

    @Override
    public final void run() {
        // A supported PatchProxy result skips the event entirely.
        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("UC-SCANAPP-1506171-11");
            behavor.setSeedID("ScanBoot");
            behavor.setAppID("10000007");
            behavor.setBehaviourPro("Scan");
            LoggerFactory.getBehavorLogger().event("event", behavor);
        }
    }
}
