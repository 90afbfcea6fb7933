/*
 * Holds the arguments of one routing request and, when run, forwards them to
 * router.routeCodeByRpc, adding null and false as the final two arguments. The fields are fixed at
 * construction, so the runnable can be queued and run later with the same inputs.
 */
package com.alipay.phone.scancode.callback;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

import java.util.Map;

public final class RouteRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final String channel;
    final String code;

    final boolean option;
    final Map params;

    final int mode;
    final CodeRouter router;
    final String source;

    RouteRunnable(CodeRouter codeRouter, String code, Map map, String channel, int mode, String source, boolean option) {
        this.router = codeRouter;
        this.code = code;
        this.params = map;
        this.channel = channel;
        this.mode = mode;
        this.source = source;
        this.option = option;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            this.router.routeCodeByRpc(this.code, this.params, this.channel, this.mode, this.source, this.option, null, false);
        }
    }
}
