/*
 * Wraps the receiver's notification step so AliAspectCenter can run it as an AspectJ around
 * closure. run ignores its args and reads the state array built in onReceive. Slot 0 holds the
 * receiver and slot 2 the intent, and both go to notifyListeners. It returns null.
 */
package com.alipay.android.phone.home.manager;

import android.content.Intent;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import org.aspectj.runtime.internal.AroundClosure;

public class AlipayEventRoute$1$AjcClosure1 extends AroundClosure {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AlipayEventRoute$1$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false,
                "run(java.lang.Object[])", new Class[]{Object[].class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        Object[] state = this.state;
        AlipayEventRoute$1.notifyListeners((AlipayEventRoute$1) state[0], (Intent) state[2]);
        return null;
    }
}
