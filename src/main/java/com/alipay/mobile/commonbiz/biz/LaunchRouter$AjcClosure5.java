package com.alipay.mobile.commonbiz.biz;

import android.app.Activity;
import android.content.Intent;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * An AspectJ around-closure whose state holds the router, activity, intent and join point, in that
 * order. Unless a patch proxy handles run, it passes them to
 * LaunchRouter.startActivity_aroundBody4 and returns null.
 */
public class LaunchRouter$AjcClosure5 extends AroundClosure {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LaunchRouter$AjcClosure5(Object[] os) {
        super(os);
    }

    @Override
    public Object run(Object[] os) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{os}, this, changeQuickRedirect, false, "run(java.lang.Object[])", new Class[]{Object[].class}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        Object[] state = this.state;
        LaunchRouter.startActivity_aroundBody4((LaunchRouter) state[0], (Activity) state[1], (Intent) state[2], (JoinPoint) state[3]);
        return null;
    }
}
