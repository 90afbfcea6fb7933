/*
 * Around-closure that AliAspectCenter runs for TabLauncherFragment$3.onReceive. run first offers
 * the call to PatchProxy. When the proxy does not support it, run unpacks the state array
 * (receiver, context, intent, join point) in that order, calls onReceive_aroundBody0, and returns
 * null.
 */
package com.alipay.android.launcher;

import android.content.Context;
import android.content.Intent;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TabLauncherFragment$3$AjcClosure1 extends AroundClosure {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TabLauncherFragment$3$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public java.lang.Object run(java.lang.Object[] args) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, "run(java.lang.Object[])", new Class[]{Object[].class}, Object.class);
        // When the proxy supports the call, its result is returned instead and the handler body
        // never runs.
        if (!proxy.isSupported) {
            Object[] state = this.state;
            TabLauncherFragment$3.onReceive_aroundBody0((TabLauncherFragment$3) state[0], (Context) state[1], (Intent) state[2], (JoinPoint) state[3]);
            return null;
        } else {
            Object obj = (java.lang.Object) proxy.result;
            return obj;
        }
    }
}
