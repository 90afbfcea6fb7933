package com.alipay.mobile.group.view.activity;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure of BlacklistReasonReceiver.onReceive: state[0] is the receiver, state[2] the intent.
 */
final class ReceiveClosure extends AroundClosure {
    ReceiveClosure(Object[] state) {
        super(state);
    }

    @Override
    public final Object run(Object[] args) {
        Object[] state = this.state;
        BlacklistReasonReceiver.handleReceive((BlacklistReasonReceiver) state[0], (Intent) state[2]);
        return null;
    }
}
