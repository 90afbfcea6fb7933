/*
 * An AspectJ around-closure for the bindService call. It unpacks its state array (context, intent,
 * connection, boxed flags and join point, in slots 0 to 4) and passes them to
 * ProcResetService.bindService_aroundBody0, then boxes the boolean result.
 */
package com.alipay.mobile.clean;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ProcResetService$AjcClosure1 extends AroundClosure {
    public ProcResetService$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return Conversions.booleanObject(ProcResetService.bindService_aroundBody0(((Context)state[0]), (Intent)state[1], (ServiceConnection)state[2], Conversions.intValue(state[3]), ((JoinPoint)state[4])));
    }
}
