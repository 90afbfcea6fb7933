/*
 * Logs a repeat entry into scanning for a scene, putting the scene string in param1 of one
 * "openPage" event. Its seed ID is not one of the dotted scan.* seeds that most other tasks here
 * use.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class RepeatInTask implements Runnable {
    public static ChangeQuickRedirect redirect;
    /**
     * Scene passed to the constructor and sent unchanged as param1.
     */
    final String value;

    RepeatInTask(String scene) {
        this.value = scene;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Skipped entirely when the proxy result is supported.
        if (!PatchProxy.proxy(new Object[0], this, redirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("repeat_in");
            behavor.setSeedID("scan-exception-seed");
            behavor.setAppID("10000007");
            behavor.setParam1(this.value);
            behavor.setBehaviourPro("Scan");
            LoggerFactory.getBehavorLogger().event("openPage", behavor);
        }
    }
}
