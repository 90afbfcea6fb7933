/*
 * Closure that the aspect runtime runs around ResultPageReceiver.onReceive; it passes the stored
 * receiver and intent to handleReceive.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public final class OnReceiveClosure extends AroundClosure {
    public OnReceiveClosure(Object[] state) {
        super(state);
    }

    @Override
    public final Object run(Object[] args) {
        // Indexes follow the array built in onReceive: 0 is the receiver, 1 the context, 2 the
        // intent, 3 the join point.
        Object[] state = this.state;
        ResultPageReceiver.handleReceive(
                (ResultPageReceiver) state[0], (Intent) state[2]);
        return null;
    }
}
