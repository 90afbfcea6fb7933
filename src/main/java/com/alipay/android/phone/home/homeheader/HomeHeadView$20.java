/*
 * A BroadcastReceiver bound to one HomeHeadView; every broadcast it receives asks that view to
 * save its recycler view cache, since neither the intent nor the context is inspected. onReceive
 * first offers the call to PatchProxy. When that proxy does not handle it, onReceive builds a join
 * point and a HomeHeadView$20$AjcClosure1 and passes them to AliAspectCenter, which runs
 * saveOuterRecyclerCache through the closure.
 */
package com.alipay.android.phone.home.homeheader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.aspect.AliAspectCenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HomeHeadView$20 extends BroadcastReceiver {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Static join-point description of onReceive, built once in the static initializer.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final HomeHeadView homeHeadView;

    static {
        ajc$preClinit();
    }

    HomeHeadView$20(HomeHeadView homeHeadView) {
        this.homeHeadView = homeHeadView;
    }

    private static void ajc$preClinit() {
        // When PatchProxy handles the static initializer, the static part is never built and stays
        // null.
        if (!PatchProxy.proxy(new Object[0], null, patchRedirect, true, "ajc$preClinit()", new Class[0], Void.TYPE).isSupported) {
            Factory factory = new Factory("HomeHeadView.java", HomeHeadView$20.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.android.phone.home.homeheader.HomeHeadView$20", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 823);
        }
    }

    /**
     * The actual work of onReceive, reached only through the closure.
     */
    static final void saveOuterRecyclerCache(HomeHeadView$20 receiver) {
        receiver.homeHeadView.saveRecyclerViewCache();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] proxyArgs = new Object[]{context, intent};
        PatchProxyResult proxyResult = PatchProxy.proxy(proxyArgs, this, patchRedirect, false, "onReceive(android.content.Context,android.content.Intent)", new Class[]{Context.class, Intent.class}, Void.TYPE);

        if (!proxyResult.isSupported) {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, context, intent);
            AliAspectCenter aspectCenter = AliAspectCenter.aspectOf();
            // The receiver must come first, because the closure reads closureState[0] as this
            // receiver.
            Object[] closureArgs = {this, context, intent, joinPoint};
            aspectCenter.doAspect(new HomeHeadView$20$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
        }
    }
}
