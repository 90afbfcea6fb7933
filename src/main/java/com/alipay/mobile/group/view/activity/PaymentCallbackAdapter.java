package com.alipay.mobile.group.view.activity;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure of the joined list page's receiver: state[0] is the receiver, state[2] the intent.
 */
final class PaymentCallbackAdapter extends AroundClosure {
    PaymentCallbackAdapter(Object[] state) {
        super(state);
    }

    @Override
    public final Object run(Object[] args) {
        Object[] state = this.state;
        GroupJoinedActivity$1.handleBroadcast((GroupJoinedActivity$1) state[0], (Intent) state[2]);
        return null;
    }
}
