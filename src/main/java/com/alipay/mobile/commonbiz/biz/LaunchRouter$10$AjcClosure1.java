/*
 * An AspectJ around-closure that lets the aspect center run the original onReceive body of
 * LaunchRouter$10. LaunchRouter$10.onReceive creates it with the receiver, context, intent and
 * join point packed into the state array, in that order.
 */
package com.alipay.mobile.commonbiz.biz;

import android.content.Context;
import android.content.Intent;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LaunchRouter$10$AjcClosure1 extends AroundClosure {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LaunchRouter$10$AjcClosure1(Object[] os) {
        super(os);
    }

    @Override
    public Object run(Object[] os) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{os}, this, changeQuickRedirect, false, "run(java.lang.Object[])", new Class[]{Object[].class}, Object.class);
        // When the patch proxy reports the call as supported, its result is returned and the
        // original body is skipped.
        if (proxy.isSupported) {
            return proxy.result;
        }
        Object[] state = this.state;
        LaunchRouter$10.onReceive_aroundBody0((LaunchRouter$10) state[0], (Context) state[1], (Intent) state[2], (JoinPoint) state[3]);
        return null;
    }
}
