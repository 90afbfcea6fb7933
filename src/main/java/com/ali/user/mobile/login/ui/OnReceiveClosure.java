/*
 * An around-closure that unpacks the receiver, context, intent and join point stored by
 * LoginGuideReceiver.onReceive, in that order, and runs performOnReceive with them. run ignores
 * its args and returns null.
 */
package com.ali.user.mobile.login.ui;

import android.content.Context;
import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnReceiveClosure extends AroundClosure {
    public OnReceiveClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LoginGuideReceiver.performOnReceive((LoginGuideReceiver) state[0], (Context) state[1], (Intent) state[2], (JoinPoint) state[3]);
        return null;
    }
}
