/*
 * Around-advice closure whose run ignores its argument, passes the receiver held at index 0 of its
 * state to AppBackgroundReceiver.handleAppBackground, and returns null.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure
 */
public final class AppBackgroundClosure extends AroundClosure {
    public AppBackgroundClosure(Object[] args) {
        super(args);
    }

    public final Object run(Object[] args) {
        AppBackgroundReceiver.handleAppBackground((AppBackgroundReceiver)super.state[0]);
        return null;
    }
}
