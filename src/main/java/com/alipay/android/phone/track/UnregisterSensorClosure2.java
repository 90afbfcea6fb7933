/*
 * Around-closure whose run calls GyroscopeTracker.PreStateProcessor.registerLinearSensor with the
 * manager, listener and sensor in state slots 1 to 3 and the int unboxed from slot 4. It returns
 * that call's boolean result boxed, ignoring the run args.
 */
package com.alipay.android.phone.track;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public final class UnregisterSensorClosure2 extends AroundClosure {
    public static ChangeQuickRedirect patchRedirect;
    public UnregisterSensorClosure2(Object[] state) {
        super(state);
    }

    @Override
    public final Object run(Object[] args) {
        // When the patch redirect handles run, its result is returned and registerLinearSensor is
        // not called.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{args}, this, patchRedirect, false, "run(java.lang.Object[])", new Class[]{Object[].class}, Object.class);
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        }
        Object[] state = this.state;
        return Conversions.booleanObject(GyroscopeTracker.PreStateProcessor.registerLinearSensor((SensorManager) state[1], (SensorEventListener) state[2], (Sensor) state[3], Conversions.intValue(state[4])));
    }
}
