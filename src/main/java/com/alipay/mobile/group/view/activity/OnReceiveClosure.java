package com.alipay.mobile.group.view.activity;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure of the home page's receiver GroupHomeReceiver: state[0] is the receiver, state[2] the intent.
 */
final class OnReceiveClosure extends AroundClosure {
    OnReceiveClosure(Object[] state) {
        super(state);
    }

    @Override
    public final Object run(Object[] args) {
        Object[] state = this.state;
        GroupHomeReceiver.dispatchEvent((GroupHomeReceiver) state[0], (Intent) state[2]);
        return null;
    }
}
