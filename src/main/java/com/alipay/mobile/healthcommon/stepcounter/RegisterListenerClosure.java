/*
 * Replays a SensorManager.registerListener call. run ignores its argument, takes the manager,
 * listener, sensor and boxed sampling period from state indexes 1 to 4, and boxes the boolean
 * result.
 */
package com.alipay.mobile.healthcommon.stepcounter;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RegisterListenerClosure extends AroundClosure {
    public RegisterListenerClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        final Object[] state = this.state;
        // Conversions.intValue unboxes index 4, and index 0 is never read.
        return Conversions.booleanObject(SensorManagerAgent.registerSensorListener((SensorManager) state[1], (SensorEventListener) state[2],
                (Sensor) state[3], Conversions.intValue(state[4])));
    }
}
