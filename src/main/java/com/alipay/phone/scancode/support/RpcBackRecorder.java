/*
 * Logs one behaviour event for the rpc-back case, carrying a single long captured at construction.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class RpcBackRecorder implements Runnable {
    public static ChangeQuickRedirect changeRedirect;
    final long timestamp;

    RpcBackRecorder(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        // The body is skipped entirely when PatchProxy reports the call as supported.
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("android-scan-rpc-back");
            behavor.setSeedID("scan.asrb");
            behavor.setAppID("10000007");
            // The long is written to param1 as decimal text, so 320 becomes "320"; its sign and
            // range are not checked.
            behavor.setParam1(String.valueOf(this.timestamp));
            behavor.setBehaviourPro("Scan");
            LoggerFactory.getBehavorLogger().event("event", behavor);
        }
    }
}
