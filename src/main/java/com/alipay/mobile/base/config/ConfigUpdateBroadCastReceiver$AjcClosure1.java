package com.alipay.mobile.base.config;

import android.content.Context;
import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure given to the aspect center for ConfigUpdateBroadCastReceiver.onReceive. Its state is {receiver, context,
 * intent, join point}, in that order.
 */
public class ConfigUpdateBroadCastReceiver$AjcClosure1 extends AroundClosure {

    public ConfigUpdateBroadCastReceiver$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ConfigUpdateBroadCastReceiver.onReceive_aroundBody0((ConfigUpdateBroadCastReceiver) state[0], (Context) state[1], (Intent) state[2], (JoinPoint) state[3]);
        return null;
    }
}
