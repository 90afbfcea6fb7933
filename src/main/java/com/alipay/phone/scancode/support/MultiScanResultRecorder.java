/*
 * Turns a multi-code scan result into one behaviour event holding the number of decoded results
 * and their string forms joined into one field. The result is kept by reference and read only when
 * run executes.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.mascanengine.MultiMaScanResult;

public final class MultiScanResultRecorder implements Runnable {
    public static ChangeQuickRedirect changeRedirect;
    final MultiMaScanResult result;

    MultiScanResultRecorder(MultiMaScanResult result) {
        this.result = result;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("android-scan-multi-code");
            behavor.setSeedID("scan.asmc");
            behavor.setAppID("10000007");
            // Neither the result nor its maScanResults array is checked for null, so both must be
            // present before run.
            behavor.setParam1(String.valueOf(this.result.maScanResults.length));
            StringBuilder sb = new StringBuilder();
            // Each entry is appended through its string form with a trailing semicolon, so two
            // results A and B give "A;B;", and an empty array gives count "0" and an empty param2.
            for (int i = 0; i < this.result.maScanResults.length; i++) {
                sb.append(this.result.maScanResults[i]);
                sb.append(";");
            }
            behavor.setParam2(sb.toString());
            behavor.setBehaviourPro("Scan");
            LoggerFactory.getBehavorLogger().event("event", behavor);
        }
    }
}
