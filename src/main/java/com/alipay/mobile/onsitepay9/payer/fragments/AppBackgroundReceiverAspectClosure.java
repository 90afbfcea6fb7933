package com.alipay.mobile.onsitepay9.payer.fragments;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure of BarcodePayLiteFragmentOld$36.onReceive: state[0] is the receiver.
 */
public final class AppBackgroundReceiverAspectClosure extends AroundClosure {
    public AppBackgroundReceiverAspectClosure(Object[] state) {
        super(state);
    }

    @Override
    public final Object run(Object[] args) {
        BarcodePayLiteFragmentOld$36.onEnterBackground((BarcodePayLiteFragmentOld$36) this.state[0]);
        return null;
    }
}
