/*
 * Runs the app-background handler as an AspectJ around closure for the aspect center; run casts
 * state slot 0 to the receiver and returns null.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * @FileName: com.alipay.mobile.onsitepay9.payer.fragments.BarcodePayFragmentOld.java
 */
public final class AppBackgroundClosure2 extends AroundClosure {
    public AppBackgroundClosure2(Object[] closureState) {
        super(closureState);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        BackgroundReceiver.handleAppBackground((BackgroundReceiver) closureState[0]);
        return null;
    }
}
