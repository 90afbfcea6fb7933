package com.alipay.mobile.onsitepay9.payer.fragments;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure of SeedInitCompleteReceiver.onReceive: state[0] is the receiver and
 * state[2] the Intent.
 */
public final class SeedInitReceiverAspectClosure extends AroundClosure {
    public SeedInitReceiverAspectClosure(Object[] state) {
        super(state);
    }

    @Override
    public final Object run(Object[] args) {
        SeedInitCompleteReceiver.handleSeedInitComplete((SeedInitCompleteReceiver) this.state[0], (Intent) this.state[2]);
        return null;
    }
}
