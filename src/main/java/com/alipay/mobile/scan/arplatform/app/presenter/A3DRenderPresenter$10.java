/*
 * Broadcast receiver owned by an A3DRenderPresenter; on receipt it marks the presenter as running
 * in the background and notifies it with the "Background" state. onReceive does not run that logic
 * itself. It builds an AspectJ join point from the static part prepared at class load, wraps the
 * arguments in an A3DRenderPresenter$10$AjcClosure1 and hands it to AliAspectCenter. The state
 * change happens only when the closure's run calls onReceiveImpl.
 */
package com.alipay.mobile.scan.arplatform.app.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.scan.arplatform.Logger;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class A3DRenderPresenter$10 extends BroadcastReceiver {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public static ChangeQuickRedirect changeQuickRedirect;
    final A3DRenderPresenter presenter;

    static {
        // The static part must exist before any onReceive builds a join point; if PatchProxy takes
        // over ajc$preClinit, ajc$tjp_0 stays null.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        if (!(PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "ajc$preClinit()", new Class[0], Void.TYPE).isSupported)) {
            Factory factory = new Factory("A3DRenderPresenter.java", A3DRenderPresenter$10.class);
            ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onReceive", "com.alipay.mobile.scan.arplatform.app.presenter.A3DRenderPresenter$10", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 1344);
        }
    }

    A3DRenderPresenter$10(A3DRenderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!(PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, "onReceive(android.content.Context,android.content.Intent)", new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported)) {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, (Object) context, (Object) intent);
            AliAspectCenter aspectCenter = AliAspectCenter.aspectOf();
            // The order of this array is the order in which the closure reads the values back.
            Object[] args = new Object[]{this, context, intent, joinPoint};
            aspectCenter.doAspect(new A3DRenderPresenter$10$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        }
    }

    static final void onReceiveImpl(A3DRenderPresenter$10 receiver, Context context, Intent intent, JoinPoint joinPoint) {
        Logger.d("A3DRenderPresenter", "Alipay goes to background");
        // The flag is set before notifying, so notifyAppStateChanged runs with isBackgroundRunning
        // already true.
        receiver.presenter.isBackgroundRunning = true;
        receiver.presenter.notifyAppStateChanged("Background");
    }
}
