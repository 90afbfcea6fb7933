/*
 * Replays a registerListener call through the compat helper. run takes the manager, listener,
 * sensor and boxed sampling period from state indexes 1 to 4 and returns the boolean result boxed
 * by Conversions.
 */
package com.alipay.mobile.healthcommon.stepcounter;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RegisterListenerCompatClosure extends AroundClosure {
    public RegisterListenerCompatClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        final Object[] state = this.state;
        return Conversions.booleanObject(SensorManagerAgent.registerSensorListenerCompat((SensorManager) state[1],
                (SensorEventListener) state[2], (Sensor) state[3], Conversions.intValue(state[4])));
    }
}
