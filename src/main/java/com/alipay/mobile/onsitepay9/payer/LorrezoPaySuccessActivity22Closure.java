/*
 * Wraps a call for AspectJ's around-advice support: run ignores its own arguments and calls
 * LorrezoSyncDataReceiver.handleSyncBroadcast_aroundBody0 with the receiver in state[0] and the
 * Intent in state[2].
 */
package com.alipay.mobile.onsitepay9.payer;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public final class LorrezoPaySuccessActivity22Closure extends AroundClosure {
    public LorrezoPaySuccessActivity22Closure(Object[] args) {
        super(args);
    }

    @Override
    public final Object run(Object[] args) {
        LorrezoSyncDataReceiver.handleSyncBroadcast_aroundBody0((LorrezoSyncDataReceiver) this.state[0], (Intent) this.state[2]);
        return null;
    }
}
