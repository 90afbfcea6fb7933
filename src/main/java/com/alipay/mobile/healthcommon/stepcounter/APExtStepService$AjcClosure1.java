/*
 * Closure given to AliAspectCenter around the service start in APExtStepService.sendCommand. It
 * unpacks the context, intent and join point it was built with and passes them to
 * startServiceAround.
 */
package com.alipay.mobile.healthcommon.stepcounter;

import android.content.Context;
import android.content.Intent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class APExtStepService$AjcClosure1 extends AroundClosure {
    public APExtStepService$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return APExtStepService.startServiceAround((Context) state[0], (Intent) state[1], (JoinPoint) state[2]);
    }
}
