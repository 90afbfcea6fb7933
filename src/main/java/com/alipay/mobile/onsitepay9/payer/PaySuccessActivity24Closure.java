/*
 * Wraps a call for AspectJ's around-advice support: run ignores its own arguments and calls
 * SyncDataReceiver.handleSyncBroadcast with the receiver in state[0] and the Intent in state[2].
 */
package com.alipay.mobile.onsitepay9.payer;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public final class PaySuccessActivity24Closure extends AroundClosure {
    public PaySuccessActivity24Closure(Object[] args) {
        super(args);
    }

    @Override
    public final Object run(Object[] args) {
        SyncDataReceiver.handleSyncBroadcast((SyncDataReceiver) this.state[0], (Intent) this.state[2]);
        return null;
    }
}
