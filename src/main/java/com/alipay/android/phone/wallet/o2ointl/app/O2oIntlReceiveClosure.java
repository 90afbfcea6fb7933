package com.alipay.android.phone.wallet.o2ointl.app;

import android.content.Context;
import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around-closure of O2oIntlBroadcastReceiver.onReceive: the aspect center runs it to do the
 * receiver's work (onReceive_aroundBody0) with the arguments onReceive packed.
 */
public final class O2oIntlReceiveClosure extends AroundClosure {
    public O2oIntlReceiveClosure(Object[] state) {
        super(state);
    }

    @Override
    public final Object run(Object[] args) {
        // The receiver, the context, the intent and the join point, as onReceive placed them.
        Object[] state = this.state;
        O2oIntlBroadcastReceiver.onReceive_aroundBody0((O2oIntlBroadcastReceiver) state[0], (Context) state[1],
                (Intent) state[2], (JoinPoint) state[3]);
        return null;
    }
}
