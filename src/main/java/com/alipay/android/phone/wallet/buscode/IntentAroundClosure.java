package com.alipay.android.phone.wallet.buscode;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

// AspectJ closure that proceeds to the woven broadcast handler body.
public final class IntentAroundClosure extends AroundClosure {
    public IntentAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public final Object run(Object[] args) {
        // The woven call stores the handler at index 0 and the intent at index 2. The args passed
        // to run are not read.
        Object[] state = this.state;
        IntentHandler.handleBroadcast((IntentHandler) state[0], (Intent) state[2]);
        return null;
    }
}
