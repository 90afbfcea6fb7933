/*
 * Logs one behaviour event, with no parameters, marking that adding a shortcut is not supported.
 * The class keeps no state, so each run builds a fresh Behavor and writes it under the "openPage"
 * action.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class AddShortcutNotSupportTask implements Runnable {
    public static ChangeQuickRedirect redirect;

    AddShortcutNotSupportTask() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        // When the proxy result is supported, the whole event is skipped, so no partly filled
        // record is written.
        if (!PatchProxy.proxy(new Object[0], this, redirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("android-scan-add-shortcut-not-support");
            behavor.setSeedID("scan.ssasns");
            behavor.setAppID("10000007");
            behavor.setBehaviourPro("Scan");
            LoggerFactory.getBehavorLogger().event("openPage", behavor);
        }
    }
}
