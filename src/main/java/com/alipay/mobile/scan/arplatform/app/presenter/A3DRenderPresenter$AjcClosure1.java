/*
 * Lets AspectJ advice resume a presenter's registerContentObserver call: run unpacks the captured
 * state and passes it to A3DRenderPresenter.registerContentObserver_aroundBody0.
 */
package com.alipay.mobile.scan.arplatform.app.presenter;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class A3DRenderPresenter$AjcClosure1 extends AroundClosure {
    public static ChangeQuickRedirect changeQuickRedirect;

    public A3DRenderPresenter$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] _state) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{_state}, this, changeQuickRedirect, false, "run(java.lang.Object[])", new Class[]{Object[].class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        Object[] state = this.state;
        // The state order is presenter, ContentResolver, Uri, boxed boolean, ContentObserver,
        // JoinPoint, which follows ContentResolver.registerContentObserver's argument order.
        // Conversions.booleanValue unboxes the flag, and null is returned because the call is
        // void.
        A3DRenderPresenter.registerContentObserver_aroundBody0((A3DRenderPresenter) state[0], (ContentResolver) state[1], (Uri) state[2], Conversions.booleanValue(state[3]), (ContentObserver) state[4], (JoinPoint) state[5]);
        return null;
    }
}
