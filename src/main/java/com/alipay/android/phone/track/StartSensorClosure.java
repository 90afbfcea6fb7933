/*
 * Runs a captured sensor unregistration as an around-closure body. The args given to run are
 * ignored; everything comes from the state array passed to the constructor.
 */
package com.alipay.android.phone.track;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-closure that calls PreStateSensorListener.unregisterAccelSensor with the manager, listener and
 * sensor held in state slots 1 to 3. Slot 0 is never read here.
 */
public final class StartSensorClosure extends AroundClosure {
    public static ChangeQuickRedirect patchRedirect;
    public StartSensorClosure(Object[] state) {
        super(state);
    }

    @Override
    public final Object run(Object[] args) {
        // When the patch redirect handles run, its result is returned and unregisterAccelSensor is
        // not called.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{args}, this, patchRedirect, false, "run(java.lang.Object[])", new Class[]{Object[].class}, Object.class);
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        }
        Object[] state = this.state;
        PreStateSensorListener.unregisterAccelSensor((SensorManager) state[1], (SensorEventListener) state[2], (Sensor) state[3]);
        // The body always returns null; only the patch path can return a value.
        return null;
    }
}
