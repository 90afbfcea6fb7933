/*
 * Wraps one registerListener call for the aspect center: state holds the processor, manager,
 * listener, sensor, boxed sampling period and join point; run unboxes slots 1 to 4 and returns the
 * result boxed.
 */
package com.alipay.mobile.healthcommon.stepcounter;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class APAlarmProcessor$AjcClosure1 extends AroundClosure {

    public APAlarmProcessor$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return Conversions.booleanObject(APAlarmProcessor.registerSensorListener((SensorManager) state[1],
                (SensorEventListener) state[2], (Sensor) state[3], Conversions.intValue(state[4])));
    }
}
