/*
 * Adapts ARCodeRouteActivity to the CodeRouter base, so the router reaches the activity and its
 * application through these two overrides.
 */
package com.alipay.mobile.scan.as.router;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.phone.scancode.callback.CodeRouter;

public final class ARCodeRouteHost extends CodeRouter {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Fixed at construction; both overrides read from it.
     */
    final ARCodeRouteActivity activity;

    ARCodeRouteHost(ARCodeRouteActivity codeRouteActivity) {
        this.activity = codeRouteActivity;
    }

    @Override
    public final ActivityApplication getActivityApplication2() {
        // Returns the proxy result when the proxy handles the call, otherwise the activity's mApp
        // field.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getActivityApplication()", new Class[0], ActivityApplication.class);
        return proxyResult.isSupported ? (ActivityApplication) proxyResult.result : this.activity.mApp;
    }

    @Override
    public final BaseFragmentActivity getActivity() {
        return this.activity;
    }

}
