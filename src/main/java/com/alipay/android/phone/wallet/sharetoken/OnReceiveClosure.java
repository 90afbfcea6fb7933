/*
 * Carries the values captured by ShareTokenCheckReceiver.onReceive and replays them into its body
 * method.
 */
package com.alipay.android.phone.wallet.sharetoken;

import android.content.Context;
import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Around-advice closure that runs the body of ShareTokenCheckReceiver.onReceive. */
public final class OnReceiveClosure extends AroundClosure {
    public OnReceiveClosure(Object[] args) {
        super(args);
    }

    @Override
    public final Object run(Object[] args) {
        Object receiver = this.state[0];
        Object context = this.state[1];
        Object intent = this.state[2];
        Object joinPoint = this.state[3];
        // The args given to run are ignored in favour of the captured state; null is returned
        // because the body is void.
        ShareTokenCheckReceiver.onReceive_aroundBody0((ShareTokenCheckReceiver) receiver, (Context) context, (Intent) intent, (JoinPoint) joinPoint);
        return null;
    }
}
