package com.alipay.android.phone.mobilesdk.permission.utils;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-closure of FakeReceiver.onReceive: proceeding runs the receiver's own body, which does
 * nothing. State slots 0 to 3 hold the receiver, the context, the intent and the join point.
 */
public final class AroundClosure2 extends AroundClosure {

    public AroundClosure2(Object[] state) {
        super(state);
    }

    @Override
    public final Object run(Object[] args) {
        FakeReceiver.noop();
        return null;
    }
}
