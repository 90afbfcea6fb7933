/*
 * Around-closure for the logout receiver's onReceive. The aspect center calls run, which does the
 * receiver's real work by passing the stored intent to resetOnLogout.
 */
package com.alipay.android.phone.home.ads;

import android.content.Intent;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import org.aspectj.runtime.internal.AroundClosure;

public class MergeLauncherRPCHelper$2$AjcClosure1 extends AroundClosure {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MergeLauncherRPCHelper$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // A supported PatchProxy result replaces the call. Otherwise the closure does the work and
        // returns null, matching the void method it stands for.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, "run(java.lang.Object[])",
                new Class[]{Object[].class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // state holds {receiver, context, intent, joinPoint}
        MergeLauncherRPCHelper$2.resetOnLogout((Intent) state[2]);
        return null;
    }
}
