/*
 * Runs an AspectJ around-advice closure. run first asks PatchProxy whether a registered redirect
 * takes over the call, and if so returns that result. Otherwise it reads the captured state slots
 * 1 to 3 and passes them on to CodeBaseActivity.requestCameraPermissions.
 */
package com.alipay.android.phone.discovery.envelope.guess;

import android.app.Activity;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public final class ActivityAroundClosure extends AroundClosure {
    public static ChangeQuickRedirect patchRedirect;

    public ActivityAroundClosure(Object[] objects) {
        super(objects);
    }

    @Override
    public final Object run(Object[] objects) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{objects}, this, patchRedirect, false, "run(java.lang.Object[])", new Class[]{Object[].class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        Object[] state = this.state;
        // Slot 1 holds the activity, slot 2 the permission array and slot 3 the boxed int code,
        // which Conversions.intValue unboxes. run returns null in every case.
        CodeBaseActivity.requestCameraPermissions((Activity) state[1], (String[]) state[2], Conversions.intValue(state[3]));
        return null;
    }
}
