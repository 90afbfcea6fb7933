/*
 * Holds the receiver, context, intent and join point captured by A3DRenderPresenter$10.onReceive,
 * so AspectJ advice can later run the real receive logic by calling run.
 */
package com.alipay.mobile.scan.arplatform.app.presenter;

import android.content.Context;
import android.content.Intent;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class A3DRenderPresenter$10$AjcClosure1 extends AroundClosure {
    public static ChangeQuickRedirect changeQuickRedirect;

    public A3DRenderPresenter$10$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] _state) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{_state}, this, changeQuickRedirect, false, "run(java.lang.Object[])", new Class[]{Object[].class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        Object[] state = this.state;
        // state must keep the order built in onReceive (receiver, Context, Intent, JoinPoint); a
        // mismatch throws ClassCastException.
        A3DRenderPresenter$10.onReceiveImpl((A3DRenderPresenter$10) state[0], (Context) state[1], (Intent) state[2], (JoinPoint) state[3]);
        return null;
    }
}
