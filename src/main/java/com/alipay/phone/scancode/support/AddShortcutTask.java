/*
 * Logs one behaviour event, with no parameters, for a shortcut add, under the "openPage" action.
 * It has the same shape as the not-supported and error tasks; only the user case and seed IDs
 * separate the three events.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class AddShortcutTask implements Runnable {
    public static ChangeQuickRedirect redirect;

    AddShortcutTask() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Nothing is logged if PatchProxy reports the call as supported.
        if (!PatchProxy.proxy(new Object[0], this, redirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("android-scan-add-shortcut");
            behavor.setSeedID("scan.ssas");
            behavor.setAppID("10000007");
            behavor.setBehaviourPro("Scan");
            LoggerFactory.getBehavorLogger().event("openPage", behavor);
        }
    }
}
