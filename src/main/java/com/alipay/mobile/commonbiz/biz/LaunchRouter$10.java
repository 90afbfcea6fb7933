/*
 * A broadcast receiver bound to a LaunchRouter and a Bundle that waits for the
 * "com.alipay.security.login" action. On that action it opens the tab launcher with the saved
 * bundle if the launcher has not started yet, then unregisters itself from LocalBroadcastManager
 * and resets the router's waiting count. onReceive hands its body to the aspect center through
 * LaunchRouter$10$AjcClosure1, unless a patch proxy handles the call first.
 */
package com.alipay.mobile.commonbiz.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.base.alivereport.UserLoginFlags;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.monitor.TraceMonitor;
import com.alipay.mobile.quinox.splash.AlipayLauncherActivityAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LaunchRouter$10 extends BroadcastReceiver {
    /**
     * Static join-point data for onReceive, built once during class initialization and passed to
     * Factory.makeJP on every call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bundle handed to launchTabLauncher when the login action arrives.
     */
    final Bundle bundle;
    final LaunchRouter router;

    LaunchRouter$10(LaunchRouter router, Bundle bundle) {
        this.router = router;
        this.bundle = bundle;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // If a patch proxy handles this call, the join-point data is not built and ajc$tjp_0 stays
        // null.
        if (!PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, "ajc$preClinit()", new Class[0], Void.TYPE).isSupported) {
            Factory factory = new Factory("LaunchRouter.java", LaunchRouter$10.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.mobile.commonbiz.biz.LaunchRouter$10", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 990);
        }
    }

    static final void onReceive_aroundBody0(LaunchRouter$10 receiver, Context context, Intent intent, JoinPoint joinPoint) {
        LoggerFactory.getTraceLogger().info(LaunchRouter.TAG, "registerLoginReceiver onReceive");
        // Other actions are only logged and leave the receiver registered; the action name is
        // matched without regard to case.
        if (intent != null && "com.alipay.security.login".equalsIgnoreCase(intent.getAction())) {
            // If the tab launcher is already running, the launch is skipped, but the cleanup below
            // still runs.
            if (!AlipayLauncherActivityAgent.isTabLauncherLaunched()) {
                UserLoginFlags.sIsAccountLogin = true;
                TraceMonitor.getMonitor().addMainSplit("receiveLaunchTabLauncher");
                receiver.router.mLauncherActivityAgent.launchTabLauncher(receiver.bundle);
                TraceMonitor.getMonitor().addMainSplit("unregisterLoginReceiver");
            }
            // Locking on the LaunchRouter class keeps the unregister, the field clear and the
            // counter reset together. mLoginReceiver is cleared only while it still points to this
            // receiver, so a newer receiver stored there is kept.
            synchronized (LaunchRouter.class) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
                if (receiver.router.mLoginReceiver == receiver) {
                    receiver.router.mLoginReceiver = null;
                }
                LaunchRouter.sWaitingLoginCount.set(0);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, "onReceive(android.content.Context,android.content.Intent)", new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            AliAspectCenter.aspectOf().doAspect(new LaunchRouter$10$AjcClosure1(new Object[]{this, context, intent, Factory.makeJP(ajc$tjp_0, this, this, context, intent)}).linkClosureAndJoinPoint(69648));
        }
    }
}
