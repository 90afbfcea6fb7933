/*
 * Holds the state of one onReceive call for the aspect center; run unpacks slots 0 to 2 as
 * receiver, context and intent and calls handleOnReceive.
 */
package com.alipay.mobile.healthcommon.service;

import android.content.Context;
import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public class AlarmReceiver$AjcClosure1 extends AroundClosure {

    public AlarmReceiver$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AlarmReceiver.handleOnReceive((AlarmReceiver) state[0], (Context) state[1], (Intent) state[2]);
        return null;
    }
}
