/*
 * Receives login and logout broadcasts for MergeLauncherRPCHelper. onReceive does not act
 * directly: it builds a join point and a closure holding the receiver, context and intent, and
 * hands it to AliAspectCenter, which runs the closure that calls resetOnLogout. The static join
 * point part for onReceive is built once at class initialization.
 */
package com.alipay.android.phone.home.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class MergeLauncherRPCHelper$2 extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static JoinPoint.StaticPart onReceiveStaticPart;

    static {
        // When PatchProxy takes over class setup, the static part is never built and stays null.
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "ajc$preClinit()", new Class[0], void.class).isSupported) {
            Factory factory = new Factory("MergeLauncherRPCHelper.java", MergeLauncherRPCHelper$2.class);
            onReceiveStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onReceive",
                    "com.alipay.android.phone.home.ads.MergeLauncherRPCHelper$2",
                    "android.content.Context:android.content.Intent", "context:intent", "", "void"), 149);
        }
    }

    MergeLauncherRPCHelper$2() {}

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false,
                "onReceive(android.content.Context,android.content.Intent)", new Class[]{Context.class, Intent.class},
                void.class).isSupported) {
            return;
        }
        JoinPoint joinPoint = Factory.makeJP(onReceiveStaticPart, this, this, context, intent);
        AliAspectCenter center = AliAspectCenter.aspectOf();
        // Order matters, because the closure reads the intent at index 2.
        Object[] state = {this, context, intent, joinPoint};
        center.doAspect(new MergeLauncherRPCHelper$2$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Clears the merged flag on a logout, or on a login whose "switchaccount" extra is true, so
     * the next MergeLauncherRPCHelper.execute sends the batch request again; a plain login keeps
     * the flag.
     */
    final static void resetOnLogout(Intent intent) {
        if (intent.getAction().equals("com.alipay.security.logout")
                || (intent.getAction().equals("com.alipay.security.login") && intent.getBooleanExtra(
                "switchaccount", false))) {
            MergeLauncherRPCHelper.merged = false;
            LoggerFactory.getTraceLogger().info("Advertisement", "reset mhadMergedRPC=false");
        }
    }
}
