/*
 * Runnable that logs one behavior event under the user case "scan-bqc-null" with fixed seed, app
 * and behavior IDs and no parameters. It holds no state, so each instance logs the same event
 * every time it runs.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * send null bqc event.
 */
public final class BqcNullEventTask implements Runnable {

    public static ChangeQuickRedirect redirectTarget;

    BqcNullEventTask() {

    }

    @Override
    public final void run() {
        // When PatchProxy reports the call as supported, the redirect has handled run() and no
        // event is logged.
        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("scan-bqc-null");
            behavor.setSeedID("scan.gbn");
            behavor.setAppID("10000007");
            behavor.setBehaviourPro("Scan");
            LoggerFactory.getBehavorLogger().event("event", behavor);
        }
    }

}
