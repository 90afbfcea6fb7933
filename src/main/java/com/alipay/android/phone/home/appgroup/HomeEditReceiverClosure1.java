/*
 * Carries the arguments of one HomeEditReceiver.onReceive call as an AspectJ around-closure; its
 * run method forwards the receiver and intent to HomeEditReceiver.handleHomeEditIntent.
 */
package com.alipay.android.phone.home.appgroup;

import android.content.Intent;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import org.aspectj.runtime.internal.AroundClosure;

public class HomeEditReceiverClosure1 extends AroundClosure {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HomeEditReceiverClosure1(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, "run(java.lang.Object[])", new Class[]{Object[].class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // state holds the array built in onReceive: 0 is the receiver, 1 the context, 2 the intent
        // and 3 the join point, and only 0 and 2 are used.
        Object[] array = this.state;
        HomeEditReceiver.handleHomeEditIntent((HomeEditReceiver) array[0], (Intent) array[2]);
        return null;
    }
}
