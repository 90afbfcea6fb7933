/*
 * Broadcast receiver owned by one AlipayEventRoute; it calls onLanguageChanged on that route's
 * listeners. onReceive does not notify directly. It builds an AspectJ join point for itself and
 * passes a closure to AliAspectCenter.doAspect, and the closure's run calls notifyListeners with
 * the stored intent. notifyListeners does nothing for a null intent and skips null or cleared weak
 * references.
 */
package com.alipay.android.phone.home.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.aspect.AliAspectCenter;

import java.lang.ref.WeakReference;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 接收语言切换广播并通知监听者
 *
 */
public class AlipayEventRoute$1 extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static description of onReceive, built once in the static initializer and reused for every
     * join point. It stays null if PatchProxy handles the pre-initialisation step.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final AlipayEventRoute route;

    static {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "ajc$preClinit()", new Class[0],
                void.class).isSupported) {
            Factory factory = new Factory("AlipayEventRoute.java", AlipayEventRoute$1.class);
            ajc$tjp_0 = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onReceive", "com.alipay.android.phone.home.manager.AlipayEventRoute$1",
                    "android.content.Context:android.content.Intent", "context:intent", "", "void"), 58);
        }
    }

    AlipayEventRoute$1(AlipayEventRoute alipayEventRoute) {
        this.route = alipayEventRoute;
    }

    static final void notifyListeners(AlipayEventRoute$1 receiver, Intent intent) {
        if (intent != null) {
            // Walks the route's list in the order listeners were added. Each live listener is
            // called on the thread that delivers the broadcast.
            for (WeakReference weakReference : receiver.route.listeners) {
                if (!(weakReference == null || weakReference.get() == null)) {
                    ((OnLanguageChangedListener) weakReference.get()).onLanguageChanged();
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false,
                "onReceive(android.content.Context,android.content.Intent)", new Class[]{Context.class, Intent.class},
                void.class).isSupported) {
            return;
        }
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, (Object) this, (Object) this, (Object) context, (Object) intent);
        AliAspectCenter aspectOf = AliAspectCenter.aspectOf();
        // Slot order matters: the closure reads the receiver from index 0 and the intent from
        // index 2.
        Object[] objArr = new Object[]{this, context, intent, makeJP};
        // Listeners are notified only if the aspect center invokes the closure's run.
        aspectOf.doAspect(new AlipayEventRoute$1$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
    }
}
