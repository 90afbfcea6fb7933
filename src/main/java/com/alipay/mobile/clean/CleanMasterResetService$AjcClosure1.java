/*
 * A closure handed to the aspect center; when the advice proceeds, it makes the held bindService
 * call with the arguments stored in its state array.
 */
package com.alipay.mobile.clean;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CleanMasterResetService$AjcClosure1 extends AroundClosure {
    public CleanMasterResetService$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order is context, intent, connection, boxed flags, join point, and it must
        // match the array built in CleanMasterResetService.
        boolean flag = CleanMasterResetService.bindService_aroundBody0((Context) state[0], (Intent) state[1], (ServiceConnection) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
        return Conversions.booleanObject(flag);
    }
}
