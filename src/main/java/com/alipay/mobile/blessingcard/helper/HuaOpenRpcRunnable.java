/*
 * Runnable that, when run, makes the given IndexActivityHelper send the hua-open RPC through
 * doRequestHuaHuaOpenRPC, unless the patch redirect reports the call as already handled.
 */
package com.alipay.mobile.blessingcard.helper;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class HuaOpenRpcRunnable implements Runnable {
    public static ChangeQuickRedirect redirectTarget;
    final /* synthetic */ IndexActivityHelper helper;

    public HuaOpenRpcRunnable(IndexActivityHelper helper) {
        this.helper = helper;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.helper.doRequestHuaHuaOpenRPC();
    }
}
