package com.alipay.mobile.healthcommon.stepcounter;

import android.content.Context;
import android.content.Intent;

import org.aspectj.runtime.internal.AroundClosure;

public class APMainStepService$AjcClosure1 extends AroundClosure {
    public APMainStepService$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args parameter is unused. Indices 0 and 1 match the array built in sendCommand:
        // context, intent, join point.
        return APMainStepService.doStartService((Context) state[0], (Intent) state[1]);
    }
}
