/*
 * Replays an unregisterListener call through the compat helper. run takes the manager and listener
 * from state indexes 1 and 2, calls SensorManagerAgent.unregisterSensorListenerCompat, and returns
 * null.
 */
package com.alipay.mobile.healthcommon.stepcounter;

import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.aspectj.runtime.internal.AroundClosure;

public class UnregisterListenerCompatClosure extends AroundClosure {
    public UnregisterListenerCompatClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        final Object[] state = this.state;
        SensorManagerAgent.unregisterSensorListenerCompat((SensorManager) state[1], (SensorEventListener) state[2]);
        return null;
    }
}
