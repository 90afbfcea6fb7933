/*
 * Holds the receiver, context and intent in its state array and, when run, passes them to
 * SecurityInitMsgReceiver.handleIntent, returning null.
 */
package com.alipay.android.widget.security.msgreceiver;

import android.content.Context;
import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure that runs {@link SecurityInitMsgReceiver#handleIntent} for the woven onReceive.
 */
public final class OnReceiveClosure extends AroundClosure {
    public OnReceiveClosure(Object[] args) {
        super(args);
    }
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The indexes follow the array order built in onReceive; the join point at index 3 is not
        // read here.
        SecurityInitMsgReceiver.handleIntent((SecurityInitMsgReceiver) state[0], (Context) state[1], (Intent) state[2]);
        return null;
    }
}
