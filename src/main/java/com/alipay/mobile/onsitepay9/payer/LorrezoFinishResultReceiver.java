/*
 * Broadcast receiver that closes the pay-success activity when a broadcast carries a true result
 * flag. onReceive does not run that logic inline: it builds a join point from the static part
 * prepared once in the class initializer, wraps the receiver, context, intent and join point in a
 * closure, and hands it to AliAspectCenter's doAspect. The actual check lives in the static
 * finishOnResult_aroundBody0, which takes the receiver explicitly because it is static.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LorrezoFinishResultReceiver extends BroadcastReceiver {
	/**
	 * Built once when the class loads and shared by all instances, so each onReceive only has to
	 * create the per-call join point.
	 */
	private static final JoinPoint.StaticPart onReceiveStaticPart;
	private final LorrezoPaySuccessActivity activity;

	static {
		Factory factory = new Factory("LorrezoPaySuccessActivity.java", LorrezoFinishResultReceiver.class);
		onReceiveStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.mobile.onsitepay9.payer.LorrezoPaySuccessActivity$28", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 1279);
	}
	
	LorrezoFinishResultReceiver(LorrezoPaySuccessActivity activity) {
		this.activity = activity;
	}

    // Body of onReceive, run by the aspect closure
    static final void finishOnResult_aroundBody0(LorrezoFinishResultReceiver receiver, Intent intent) {
        try {
            // If the intent has no extras, this line throws on the null bundle and the catch
            // swallows it; the activity stays open, as it would anyway with no result flag.
            LoggerFactory.getTraceLogger().debug(LorrezoPaySuccessActivity.TAG, "get broadcast ! " + intent.getExtras().toString());
            // The flag defaults to false, so an intent without a result extra never finishes the
            // activity.
            if (intent.getBooleanExtra("result", false)) {
                receiver.activity.finish();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        JoinPoint joinPoint = Factory.makeJP(onReceiveStaticPart, this, this, context, intent);
        AliAspectCenter.aspectOf().doAspect(new LorrezoPaySuccessActivity21Closure(new Object[]{this, context, intent, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
