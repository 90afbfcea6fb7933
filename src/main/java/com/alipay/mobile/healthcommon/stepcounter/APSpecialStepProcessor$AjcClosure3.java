package com.alipay.mobile.healthcommon.stepcounter;

import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class APSpecialStepProcessor$AjcClosure3 extends AroundClosure {
    public APSpecialStepProcessor$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State layout matches the array built in onSensorChanged: processor, manager, listener,
        // join point. Returns null because unregisterListener is void.
        APSpecialStepProcessor.unregisterListener_aroundBody2((APSpecialStepProcessor) state[0], (SensorManager) state[1], (SensorEventListener) state[2], (JoinPoint) state[3]);
        return null;
    }
}
