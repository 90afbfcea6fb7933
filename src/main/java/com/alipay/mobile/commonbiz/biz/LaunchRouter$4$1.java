/*
 * A Runnable that finishes the router's activity. LaunchRouter$4.run posts it 3000 ms after
 * starting the login activity, and a patch proxy can take over run.
 */
package com.alipay.mobile.commonbiz.biz;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class LaunchRouter$4$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LaunchRouter$4 outer;

    LaunchRouter$4$1(LaunchRouter$4 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            this.outer.router.mActivity.finish();
        }
    }
}
