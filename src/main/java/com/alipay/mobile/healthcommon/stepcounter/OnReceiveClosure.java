/*
 * When run, it unpacks the receiver, context and intent from its state array and passes them to
 * APStepUploadReceiver.handleOnReceive.
 */
package com.alipay.mobile.healthcommon.stepcounter;

import android.content.Context;
import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public class OnReceiveClosure extends AroundClosure {
    public OnReceiveClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        final Object[] state = this.state;
        APStepUploadReceiver.handleOnReceive((APStepUploadReceiver) state[0], (Context) state[1], (Intent) state[2]);
        return null;
    }

}
