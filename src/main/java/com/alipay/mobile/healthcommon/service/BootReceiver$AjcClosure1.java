/*
 * Holds the state of one BootReceiver.onReceive call for the aspect center; run passes only slot
 * 1, the context, to saveBootTime and ignores the intent.
 */
package com.alipay.mobile.healthcommon.service;

import android.content.Context;

import org.aspectj.runtime.internal.AroundClosure;

public class BootReceiver$AjcClosure1 extends AroundClosure {

    public BootReceiver$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BootReceiver.saveBootTime((Context) state[1]);
        return null;
    }
}
