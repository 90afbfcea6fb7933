/*
 * Cancels startup time counting when its broadcast arrives, but only while
 * StartupConstants.mStartupFlag is set. onReceive does not run that logic itself: it packs the
 * receiver, its arguments and a join point into a closure and hands that to the shared aspect
 * centre. The actual work sits in onReceive_aroundBody0.
 */
package com.alipay.mobile.quinox.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.aspect.AliAspectCenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 锁屏后，清除计时器
 *
 */
public class LockScreenReceiver extends BroadcastReceiver{


	//锁屏之后清除计时器
	@Override
	public void onReceive(final Context context, Intent intent) {
	    AliAspectCenter.aspectOf().doAspect(new LockScreenReceiver$AjcClosure1(new Object[] {
            this, context, intent,
            Factory.makeJP(onReceiveJoinPoint, this, this, context, intent)
        }).linkClosureAndJoinPoint(69648));
	}

    /**
     * The static block below runs after this null initialiser, so the join point describing
     * onReceive(Context, Intent) is set before any broadcast is handled.
     */
    private static JoinPoint.StaticPart onReceiveJoinPoint = null;
    static {
        Factory factory = new Factory("LockScreenReceiver.java",
                LockScreenReceiver.class);
        onReceiveJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onReceive",
                        "com.alipay.mobile.quinox.splash.LockScreenReceiver",
                        "android.content.Context:android.content.Intent",
                        "context:intent", "", "void"), 14); // line number
    } 	
    static final void onReceive_aroundBody0(LockScreenReceiver l, final Context context, Intent intent, org.aspectj.lang.JoinPoint joinPoint) {
        if (StartupConstants.mStartupFlag) {
        	LaunchUtil.cancelStartupTimeCounting(context);
        }
    }	
}
