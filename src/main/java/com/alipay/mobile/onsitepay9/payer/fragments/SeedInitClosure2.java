/*
 * Runs the seed-init receiver body as an AspectJ around closure. run takes the receiver from state
 * slot 0 and the intent from slot 2, passes both to handleSeedInitComplete and returns null.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * @FileName: com.alipay.mobile.onsitepay9.payer.fragments.BarcodePayFragmentOld.java
 */
public final class SeedInitClosure2 extends AroundClosure {
    public SeedInitClosure2(Object[] closureState) {
        super(closureState);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        BarcodePayFragmentOld.SeedInitReceiver.handleSeedInitComplete((BarcodePayFragmentOld.SeedInitReceiver) closureState[0], (Intent) closureState[2]);
        return null;
    }
}
