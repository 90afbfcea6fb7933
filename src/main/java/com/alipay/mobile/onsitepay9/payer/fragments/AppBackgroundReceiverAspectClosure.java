package com.alipay.mobile.onsitepay9.payer.fragments;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure of RiskTipsBackgroundReceiver.onReceive: state[0] is the receiver.
 */
public final class AppBackgroundReceiverAspectClosure extends AroundClosure {
    public AppBackgroundReceiverAspectClosure(Object[] state) {
        super(state);
    }

    @Override
    public final Object run(Object[] args) {
        RiskTipsBackgroundReceiver.onEnterBackground((RiskTipsBackgroundReceiver) this.state[0]);
        return null;
    }
}
