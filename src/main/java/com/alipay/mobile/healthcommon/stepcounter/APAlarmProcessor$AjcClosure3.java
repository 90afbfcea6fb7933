/*
 * Wraps one unregisterListener call for the aspect center; run passes slot 1 as the manager and
 * slot 2 as the listener, while slot 3 carries the join point.
 */
package com.alipay.mobile.healthcommon.stepcounter;

import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.aspectj.runtime.internal.AroundClosure;

public class APAlarmProcessor$AjcClosure3 extends AroundClosure {

    public APAlarmProcessor$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        APAlarmProcessor.unregisterSensorListener((SensorManager) state[1], (SensorEventListener) state[2]);
        return null;
    }
}
