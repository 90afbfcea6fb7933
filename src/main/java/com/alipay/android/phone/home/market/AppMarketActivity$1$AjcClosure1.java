/*
 * Holds the body of the market receiver's onReceive as an AspectJ around-closure. When the aspect
 * center proceeds, run passes the stored receiver and intent on to handleIntent.
 */
package com.alipay.android.phone.home.market;

import android.content.Intent;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import org.aspectj.runtime.internal.AroundClosure;

public class AppMarketActivity$1$AjcClosure1 extends AroundClosure {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AppMarketActivity$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, "run(java.lang.Object[])", new Class[]{Object[].class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // The state array is receiver, context, intent, join point, so indexes 0 and 2 give the
        // receiver and the intent.
        Object[] state = this.state;
        AppMarketActivity$1.handleIntent((AppMarketActivity$1) state[0], (Intent) state[2]);
        return null;
    }
}
