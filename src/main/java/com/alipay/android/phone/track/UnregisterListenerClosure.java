/*
 * Around-closure whose run calls GyroscopeTracker.PreStateProcessor.unregisterSensorListener with
 * the manager from state slot 1 and the listener from slot 2. The run args and slot 0 are not
 * read, and the body returns null.
 */
package com.alipay.android.phone.track;

import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import org.aspectj.runtime.internal.AroundClosure;

public final class UnregisterListenerClosure extends AroundClosure {
    public static ChangeQuickRedirect patchRedirect;
    public UnregisterListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public final Object run(Object[] args) {
        // When the patch redirect handles run, its result is returned and no listener is
        // unregistered.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{args}, this, patchRedirect, false, "run(java.lang.Object[])", new Class[]{Object[].class}, Object.class);
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        }
        Object[] state = this.state;
        GyroscopeTracker.PreStateProcessor.unregisterSensorListener((SensorManager) state[1], (SensorEventListener) state[2]);
        return null;
    }
}
