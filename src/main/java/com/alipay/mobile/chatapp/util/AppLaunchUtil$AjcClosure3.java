/*
 * An AspectJ around closure that, when run, opens the mail screen through
 * AppLaunchUtil.startEmailActivity, using the Context at state[0] and the Intent at state[1]
 * supplied by goEmail.
 */
package com.alipay.mobile.chatapp.util;

import android.content.Context;
import android.content.Intent;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import org.aspectj.runtime.internal.AroundClosure;

public class AppLaunchUtil$AjcClosure3 extends AroundClosure {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AppLaunchUtil$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false,
                "run(java.lang.Object[])", new Class[]{Object[].class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // The args passed to run are not read; only the captured state is used, and null is
        // returned after the launch.
        Object[] state = this.state;
        {
            AppLaunchUtil.startEmailActivity((Context) state[0], (Intent) state[1]);
            return null;
        }
    }
}
