package com.alipay.mobile.clean;

import android.content.Intent;
import android.content.ServiceConnection;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Runs the bindService call for the aspect center. Slots 0 to 5 must match the array built in
 * ProcessRestartRunnable.run, in order.
 */
public class ProcessRestartRunnable$AjcClosure1 extends AroundClosure {
    public ProcessRestartRunnable$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return Conversions.booleanObject(ProcessRestartRunnable.bindService_aroundBody0(((ProcessRestartRunnable)state[0]), ((ProcResetService)state[1]), (Intent)state[2], (ServiceConnection)state[3], Conversions.intValue(state[4]), ((JoinPoint)state[5])));
    }
}
