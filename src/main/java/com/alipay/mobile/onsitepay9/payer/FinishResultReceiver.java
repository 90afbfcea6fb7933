/*
 * Broadcast receiver that closes the payment-success activity when a broadcast carries a true
 * "result" extra. onReceive does no handling inline: it packs itself, the context, the intent and
 * a join point into a PaySuccessActivity22Closure and hands it to AliAspectCenter. finishOnResult
 * is a static method that takes the receiver explicitly and holds the finish logic.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 关闭本页广播
 *
 */
class FinishResultReceiver  extends BroadcastReceiver {
    private static final JoinPoint.StaticPart onReceiveStaticPart;
    final PaySuccessActivity activity;

    FinishResultReceiver(PaySuccessActivity activity) {
        this.activity = activity;
    }

    /**
     * Finishes the activity only when the boolean extra "result" is true, and a missing extra
     * counts as false. Any exception is caught and ignored, including one thrown by the log line
     * for an intent with no extras, so in that case the activity stays open.
     */
    static final void finishOnResult(FinishResultReceiver receiver, Intent intent) {
        try {
            LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, "get broadcast ! " + intent.getExtras().toString());
            boolean result = intent.getBooleanExtra("result", false);
            if(result) {
                receiver.activity.finish();
            }
        } catch (Exception e) {
            ;
        }

    }

    public void onReceive(Context context, Intent intent) {
        JoinPoint joinPoint = Factory.makeJP(onReceiveStaticPart, this, this, context, intent);
        AliAspectCenter aspectCenter = AliAspectCenter.aspectOf();
        Object[] closureArgs = new Object[]{this, context, intent, joinPoint};
        aspectCenter.doAspect(new PaySuccessActivity22Closure(closureArgs).linkClosureAndJoinPoint(69648));
    }

    static {
        // The static part that describes onReceive is built once, when the class loads. Each
        // onReceive call then builds its own join point from it.
        Factory factory = new Factory("PaySuccessActivity.java", FinishResultReceiver.class);
        onReceiveStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.mobile.onsitepay9.payer.PaySuccessActivity$29", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 1359);
    }
}
