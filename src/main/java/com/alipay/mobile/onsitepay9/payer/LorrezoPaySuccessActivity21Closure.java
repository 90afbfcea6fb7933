/*
 * Wraps a call for AspectJ's around-advice support: run ignores its own arguments and calls
 * LorrezoFinishResultReceiver.finishOnResult_aroundBody0 with the receiver in state[0] and the
 * Intent in state[2].
 */
package com.alipay.mobile.onsitepay9.payer;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public final class LorrezoPaySuccessActivity21Closure extends AroundClosure {
    public LorrezoPaySuccessActivity21Closure(Object[] args) {
        super(args);
    }

    @Override
    public final Object run(Object[] args) {
        LorrezoFinishResultReceiver.finishOnResult_aroundBody0((LorrezoFinishResultReceiver) this.state[0], (Intent) this.state[2]);
        return null;
    }
}
