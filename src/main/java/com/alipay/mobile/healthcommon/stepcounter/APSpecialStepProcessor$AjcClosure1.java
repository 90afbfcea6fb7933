package com.alipay.mobile.healthcommon.stepcounter;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class APSpecialStepProcessor$AjcClosure1 extends AroundClosure {
    public APSpecialStepProcessor$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State layout matches the array built in register: processor, manager, listener, sensor,
        // boxed sampling period, join point. The period is unboxed and the boolean result boxed
        // because run returns Object.
        return Conversions.booleanObject(APSpecialStepProcessor.registerListener_aroundBody0((APSpecialStepProcessor) state[0], (SensorManager) state[1], (SensorEventListener) state[2], (Sensor) state[3], Conversions.intValue(state[4]), (JoinPoint) state[5]));
    }
}
