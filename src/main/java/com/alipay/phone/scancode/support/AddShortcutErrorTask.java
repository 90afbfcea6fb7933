/*
 * Logs one behaviour event for a failed shortcut add, carrying the error message given at
 * construction as param1. The event is written under the "openPage" action when run executes and
 * the patch proxy does not take the call.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class AddShortcutErrorTask implements Runnable {
    /**
     * Message set once by the constructor and sent unchanged as param1. A null here is passed to
     * setParam1 as it is.
     */
    final String value;
    public static ChangeQuickRedirect redirect;

    AddShortcutErrorTask(String msg) {
        this.value = msg;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The body runs only when PatchProxy reports the call as not supported; otherwise nothing
        // is logged.
        if (!PatchProxy.proxy(new Object[0], this, redirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("android-scan-add-shortcut-error");
            behavor.setSeedID("scan.ssase");
            behavor.setAppID("10000007");
            behavor.setBehaviourPro("Scan");
            behavor.setParam1(this.value);
            LoggerFactory.getBehavorLogger().event("openPage", behavor);
        }
    }
}
