/*
 * Runnable that logs a successful scan as a behavior event. The decoded result's type and text go
 * in as extra parameters and the scan index as param3. The result and index are captured at
 * construction, and a null result makes run log nothing.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.mascanengine.MaScanResult;

public final class ScanSuccessTask implements Runnable {

    public static ChangeQuickRedirect redirectTarget;
    final MaScanResult scanResult;
    final int scanIndex;

    ScanSuccessTask(MaScanResult scanResult, int scanIndex) {
        this.scanResult = scanResult;
        this.scanIndex = scanIndex;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE).isSupported) {
            // A null result skips logging altogether rather than sending an event with empty
            // fields.
            if (scanResult != null) {
                Behavor behavor = new Behavor();
                behavor.setUserCaseID("UC-SCANAPP-150617-01");
                behavor.setSeedID("scansucc");
                behavor.setAppID("10000007");
                behavor.setBehaviourPro("Scan");
                // type is dereferenced by toString, so a result whose type is null throws
                // NullPointerException here.
                behavor.addExtParam("type", scanResult.type.toString());
                behavor.addExtParam("text", scanResult.text);
                // The index is sent as decimal text; for example, 3 becomes "3".
                behavor.setParam3(Integer.valueOf(scanIndex).toString());
                LoggerFactory.getBehavorLogger().event("event", behavor);
            }
        }
    }

}
