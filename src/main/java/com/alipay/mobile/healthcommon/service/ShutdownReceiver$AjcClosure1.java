/*
 * Holds the state of one ShutdownReceiver.onReceive call for the aspect center; run passes slot 0,
 * the receiver, and slot 1, the context, to handleShutdown.
 */
package com.alipay.mobile.healthcommon.service;

import android.content.Context;

import org.aspectj.runtime.internal.AroundClosure;

public class ShutdownReceiver$AjcClosure1 extends AroundClosure {

    public ShutdownReceiver$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ShutdownReceiver.handleShutdown((ShutdownReceiver) state[0], (Context) state[1]);
        return null;
    }
}
