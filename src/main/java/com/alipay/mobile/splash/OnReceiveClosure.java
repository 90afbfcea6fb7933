package com.alipay.mobile.splash;

import android.content.Context;
import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure given to the aspect center for WelcomeBroadcastReceiver.onReceive. Its state is
 * {receiver, context, intent, join point}, in that order.
 */
class OnReceiveClosure extends AroundClosure {

    OnReceiveClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WelcomeBroadcastReceiver.onReceiveBody((WelcomeBroadcastReceiver) state[0], (Context) state[1],
                (Intent) state[2], (JoinPoint) state[3]);
        return null;
    }
}
