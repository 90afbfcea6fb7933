package com.alipay.mobile.pubsvc.life.view.activity;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure of the life home's broadcast receiver: state[0] is the receiver, state[2]
 * the intent.
 */
final class ConnectionBssidClosure extends AroundClosure {
    ConnectionBssidClosure(Object[] state) {
        super(state);
    }

    @Override
    public final Object run(Object[] args) {
        Object[] state = this.state;
        LifeHomeReceiver.handleReceive((LifeHomeReceiver) state[0], (Intent) state[2]);
        return null;
    }
}
