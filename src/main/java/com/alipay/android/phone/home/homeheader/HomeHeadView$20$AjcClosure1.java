/*
 * Runs the body of HomeHeadView$20.onReceive when AliAspectCenter executes it as an AspectJ around
 * closure.
 */
package com.alipay.android.phone.home.homeheader;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import org.aspectj.runtime.internal.AroundClosure;

public class HomeHeadView$20$AjcClosure1 extends AroundClosure {
    public static ChangeQuickRedirect patchRedirect;

    public HomeHeadView$20$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state array built in onReceive holds the receiver first.
        Object[] closureState = state;

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{args}, this, patchRedirect, false, "run(java.lang.Object[])", new Class[]{Object[].class}, Object.class);

        // A supported proxy result replaces the body entirely.
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        HomeHeadView$20.saveOuterRecyclerCache((HomeHeadView$20) closureState[0]);
        return null;
    }
}
