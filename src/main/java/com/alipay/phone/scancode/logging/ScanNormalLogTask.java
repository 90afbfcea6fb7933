/*
 * Logs one behaviour event under seed "scan-normal", taking the user case id and the only param,
 * Param1, from the constructor; no ext params are added.
 */
package com.alipay.phone.scancode.logging;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class ScanNormalLogTask implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    final String param1Text;
    final String userCaseId;

    ScanNormalLogTask(String userCaseId, String param1Text) {
        this.userCaseId = userCaseId;
        this.param1Text = param1Text;
    }

    @Override
    public final void run() {
        // Skipped when PatchProxy.proxy reports isSupported as true, so no event is sent in that
        // case.
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setSeedID("scan-normal");
            behavor.setUserCaseID(this.userCaseId);
            behavor.setAppID("10000007");
            behavor.setBehaviourPro("Scan");
            // param1Text is passed unchanged, so unlike ScanExceptionLogTask an empty value gets
            // no "none" default.
            behavor.setParam1(this.param1Text);
            LoggerFactory.getBehavorLogger().event("event", behavor);
        }
    }
}
