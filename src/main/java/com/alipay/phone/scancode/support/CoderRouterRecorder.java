/*
 * Logs one behaviour event for the coder router case, carrying up to three strings captured at
 * construction. Param1 is always set, whatever its value, while the second and third are set only
 * when non-empty, so blank values leave those slots untouched on the Behavor.
 */
package com.alipay.phone.scancode.support;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class CoderRouterRecorder implements Runnable {
    public static ChangeQuickRedirect changeRedirect;
    final String param1;
    final String param2;
    final String param3;

    CoderRouterRecorder(String param1, String param2, String param3) {
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
    }

    @Override
    public final void run() {
        // The body is skipped entirely when PatchProxy reports the call as supported.
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("android-scan-coder-router-activity");
            behavor.setSeedID("scan.ascra");
            behavor.setAppID("10000007");
            behavor.setParam1(this.param1);
            // TextUtils.isEmpty treats null and "" alike, so either one skips the setter.
            if (!TextUtils.isEmpty(this.param2)) {
                behavor.setParam2(this.param2);
            }
            if (!TextUtils.isEmpty(this.param3)) {
                behavor.setParam3(this.param3);
            }
            behavor.setBehaviourPro("Scan");
            LoggerFactory.getBehavorLogger().event("event", behavor);
        }
    }
}
