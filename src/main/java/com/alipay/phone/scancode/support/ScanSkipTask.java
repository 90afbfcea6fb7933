/*
 * Logs a not-scanned duration as one "openPage" event, with the value turned into text in param1.
 * Its seed ID is "scanskip", not one of the dotted scan.* seeds that most other tasks here use.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class ScanSkipTask implements Runnable {
    /**
     * Holds the notscan value given by ScanRecorder.recordNotScanned, with no unit conversion.
     */
    final long elapsedTime;
    public static ChangeQuickRedirect redirect;

    ScanSkipTask(long notscan) {
        this.elapsedTime = notscan;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The event is skipped when PatchProxy reports the call as supported.
        if (!PatchProxy.proxy(new Object[0], this, redirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("UC-SCANAPP-150617-02");
            behavor.setSeedID("scanskip");
            behavor.setAppID("10000007");
            behavor.setParam1(String.valueOf(this.elapsedTime));
            behavor.setBehaviourPro("Scan");
            LoggerFactory.getBehavorLogger().event("openPage", behavor);
        }
    }
}
