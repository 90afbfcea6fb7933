/*
 * A broadcast receiver that sets its LoginGuideHelper's isActivityResumed flag to false when the
 * USERLEAVEHINT action arrives. onReceive packs itself, the context, the intent and a join point
 * into an OnReceiveClosure and passes it to the AliAspectCenter aspect. The handling in
 * performOnReceive runs only when that closure is run.
 */
package com.ali.user.mobile.login.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LoginGuideReceiver extends BroadcastReceiver {
    // Static join point description for the woven onReceive execution
    private static final JoinPoint.StaticPart onReceivePart;
    /**
     * The helper whose flag this receiver writes; it is set once in the constructor.
     */
    final LoginGuideHelper loginGuideHelper;

    static {
        Factory factory = new Factory("LoginGuideHelper.java", LoginGuideReceiver.class);
        // Describes an execution of onReceive(Context, Intent) returning void, with this receiver
        // as both this and target.
        onReceivePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onReceive", "com.ali.user.mobile.login.ui.LoginGuideHelper$14",
                "android.content.Context:android.content.Intent", "context:intent", "", "void"), 1512);
    }

    LoginGuideReceiver(LoginGuideHelper loginGuideHelper) {
        this.loginGuideHelper = loginGuideHelper;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The array order of receiver, context, intent and join point must match the casts in
        // OnReceiveClosure.run.
        AliAspectCenter.aspectOf().doAspect(new OnReceiveClosure(new Object[]{this, context, intent, Factory.makeJP(onReceivePart, this, this, context, intent)}).linkClosureAndJoinPoint(69648));
    }

    static final void performOnReceive(LoginGuideReceiver loginGuideReceiver, Context context, Intent intent, JoinPoint joinPoint) {
        try {
            // A null intent or null action is logged and ignored.
            if (intent == null || intent.getAction() == null) {
                LoggerFactory.getTraceLogger().info("loginGuide", "onReceive intent null");
                return;
            }
            LoggerFactory.getTraceLogger().info("loginGuide", "onReceive action:" + intent.getAction());
            // Any other action is only logged. Nothing here sets the flag back to true.
            if ("com.alipay.mobile.framework.USERLEAVEHINT".equals(intent.getAction())) {
                loginGuideReceiver.loginGuideHelper.isActivityResumed = false;
            }
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error("loginGuide", "mReceiver e:", th);
        }
    }
}
