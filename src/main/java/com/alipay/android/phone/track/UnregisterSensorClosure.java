/*
 * Holds the arguments of one per-sensor unregistration and performs it when AliAspectCenter
 * invokes run.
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
 * Carries the gravity unregister call through AliAspectCenter. State slots 1, 2 and 3 hold
 * manager, listener and sensor, as built in PreStateSensorListener.
 */
public final class UnregisterSensorClosure extends AroundClosure {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UnregisterSensorClosure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public final Object run(Object[] objArr) {
        // A replacement may supply the result instead; otherwise the stored state is used and the
        // args passed in are not read.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{objArr}, this, changeQuickRedirect, false, "run(java.lang.Object[])", new Class[]{Object[].class}, Object.class);
        if (!proxy.isSupported) {
            Object[] objArr2 = this.state;
            // Slot 0 holds the listener object and slot 4 the join point, neither needed for the
            // call; null is returned since unregistering yields no value.
            PreStateSensorListener.unregisterGravitySensor((SensorManager) objArr2[1], (SensorEventListener) objArr2[2], (Sensor) objArr2[3]);
            return null;
        }
        return proxy.result;
    }
}
