package com.alipay.android.launcher;

import android.content.Context;
import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure given to the aspect center for TabLauncherBroadcastReceiver.onReceive. Its state is {receiver, context,
 * intent, join point}, in that order.
 */
public class TabLauncherBroadcastReceiver$AjcClosure1 extends AroundClosure {

    public TabLauncherBroadcastReceiver$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TabLauncherBroadcastReceiver.onReceive_aroundBody0((TabLauncherBroadcastReceiver) state[0], (Context) state[1], (Intent) state[2], (JoinPoint) state[3]);
        return null;
    }
}
