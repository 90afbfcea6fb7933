/*
 * Hands a successful RouteRes to the router's UI routing. RouteCodeRunnable creates it and either
 * posts it to the front of the main handler's queue or runs it directly. It passes the
 * imageChannel read from the request params and false as the last argument.
 */
package com.alipay.phone.scancode.callback;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobilecodec.service.pai.res.RouteRes;

public final class RouteResultRunnable2 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final RouteCodeRunnable routeCodeRunnable;

    final RouteRes routeRes;
    final String imageChannel;

    RouteResultRunnable2(RouteCodeRunnable routeCodeRunnable, RouteRes routeRes, String imageChannel) {
        this.routeCodeRunnable = routeCodeRunnable;
        this.routeRes = routeRes;
        this.imageChannel = imageChannel;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            this.routeCodeRunnable.router.handleRouteInUiThread(this.routeRes, this.imageChannel, false);
        }
    }
}
