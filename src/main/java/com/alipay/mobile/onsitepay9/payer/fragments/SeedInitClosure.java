/*
 * Around-advice closure that takes the receiver from index 0 and the intent from index 2 of its
 * state and passes them to SeedInitReceiver.handleSeedInitComplete; the context at index 1 is not
 * used.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure
 */
public final class SeedInitClosure extends AroundClosure {
    public SeedInitClosure(Object[] args) {
        super(args);
    }

    public final Object run(Object[] args) {
        Object[] closureState = state;
        SeedInitReceiver.handleSeedInitComplete((SeedInitReceiver)closureState[0], (Intent)closureState[2]);
        return null;
    }
}
