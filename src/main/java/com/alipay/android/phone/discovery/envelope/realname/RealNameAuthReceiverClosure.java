/*
 * AspectJ around-closure that, when run, calls
 * RealNameAuthFragment.RealNameCertifyReceiver.handleReceive with the receiver and Intent captured
 * in its state array, after first offering the call to PatchProxy.
 */
package com.alipay.android.phone.discovery.envelope.realname;

import android.content.Intent;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import org.aspectj.runtime.internal.AroundClosure;

public final class RealNameAuthReceiverClosure extends AroundClosure {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RealNameAuthReceiverClosure(Object[] state) {
        super(state);
    }

    @Override
    public final Object run(Object[] ajc$para) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ajc$para}, this, changeQuickRedirect, false, "run(java.lang.Object[])", new Class[]{Object[].class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // The receiver and Intent come from the captured state, slots 0 and 2, rather than from
        // the run argument.
        Object[] state = this.state;
        // The casts throw ClassCastException if those slots hold other types.
        RealNameAuthFragment.RealNameCertifyReceiver.handleReceive((RealNameAuthFragment.RealNameCertifyReceiver) state[0], (Intent) state[2]);
        return null;
    }
}
