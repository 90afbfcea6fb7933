/*
 * Replays SensorManager.unregisterListener. run takes the manager and listener from state indexes
 * 1 and 2, calls SensorManagerAgent.unregisterSensorListener, and returns null for the void call.
 */
package com.alipay.mobile.healthcommon.stepcounter;

import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.aspectj.runtime.internal.AroundClosure;

public class UnregisterListenerClosure extends AroundClosure {
    public UnregisterListenerClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        final Object[] state = this.state;
        SensorManagerAgent.unregisterSensorListener((SensorManager) state[1], (SensorEventListener) state[2]);
        return null;
    }
}
