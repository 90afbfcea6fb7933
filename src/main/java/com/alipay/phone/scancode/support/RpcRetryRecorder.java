/*
 * Logs one behaviour event for the rpc-retry case from two ints and a boolean captured at
 * construction. Each value is converted to text and placed in param1 to param3 in constructor
 * order.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class RpcRetryRecorder implements Runnable {
    public static ChangeQuickRedirect changeRedirect;
    final int intParam1;
    final boolean flag;
    final int intParam3;

    RpcRetryRecorder(int intParam1, boolean flag, int intParam3) {
        this.intParam1 = intParam1;
        this.flag = flag;
        this.intParam3 = intParam3;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("android-scan-rpc-retry");
            behavor.setSeedID("scan.asrr");
            behavor.setAppID("10000007");
            // The ints are written as plain decimal, so 2 gives "2" and a negative value keeps its
            // minus sign.
            behavor.setParam1(String.valueOf(this.intParam1));
            // The boolean becomes the text "true" or "false" through String.valueOf.
            behavor.setParam2(String.valueOf(this.flag));
            behavor.setParam3(String.valueOf(this.intParam3));
            behavor.setBehaviourPro("Scan");
            LoggerFactory.getBehavorLogger().event("event", behavor);
        }
    }
}
