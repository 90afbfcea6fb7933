package com.alipay.mobile.appstoreapp.manager;

import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * The aspect center's closure around LocationChangedReceiver.onReceive: state holds the receiver,
 * the context, the intent and the join point, in that order; the receiver and the intent are read.
 */
public class LocationChangedReceiver$AjcClosure1 extends AroundClosure {

    public LocationChangedReceiver$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LocationChangedReceiver.handleLocationChanged((LocationChangedReceiver) state[0], (Intent) state[2]);
        return null;
    }
}
