/*
 * When run, destroys the router's ActivityApplication. As a Runnable, closing the scan app can be
 * handed to a handler and done later.
 */
package com.alipay.phone.scancode.callback;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.app.ActivityApplication;

public final class DestroyAppRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final CodeRouter router;

    DestroyAppRunnable(CodeRouter codeRouter) {
        this.router = codeRouter;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            ActivityApplication activityApplication = this.router.getActivityApplication2();
            // With no application on the router the run does nothing, rather than throwing a
            // NullPointerException.
            if (activityApplication != null) {
                activityApplication.destroy(null);
            }
        }
    }
}
