/*
 * Broadcast receiver for the app going to the background. onReceive builds an AspectJ join point
 * and hands an AppBackgroundReceiverAspectClosure to AliAspectCenter, while the static
 * onEnterBackground holds the handling logic and takes the receiver explicitly. Unless the
 * ONSITEPAY_INVALIDATE_CODE_SWITCH config is false, it posts ShowRiskTipsRunnable on the
 * fragment's message handler after 500 ms.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RiskTipsBackgroundReceiver extends BroadcastReceiver {
    /**
     * Static description of onReceive's execution, built once at class load and reused for every
     * broadcast.
     */
    private static final JoinPoint.StaticPart onReceiveJoinPointPart;
    final /* synthetic */ BarcodePayLiteFragmentOld fragment;

    static {
        Factory factory = new Factory("BarcodePayLiteFragmentOld.java", RiskTipsBackgroundReceiver.class);
        onReceiveJoinPointPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.mobile.onsitepay9.payer.fragments.BarcodePayLiteFragmentOld$42", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 2142);
    }

    RiskTipsBackgroundReceiver(BarcodePayLiteFragmentOld barcodePayLiteFragmentOld) {
        this.fragment = barcodePayLiteFragmentOld;
    }

    static final void onEnterBackground(RiskTipsBackgroundReceiver receiver) {
        String config = ConfigUtilBiz.getConfigFromConfigServer("ONSITEPAY_INVALIDATE_CODE_SWITCH");
        LoggerFactory.getTraceLogger().debug("BarcodePayLiteFragmentOld", "App go to background, config=" + config);
        // Only the literal false, in any case, turns the tips off; a null or other config value
        // still posts them.
        if (!"false".equalsIgnoreCase(config)) {
            try {
                // Any Throwable from posting is logged, not thrown, so it never leaves the
                // receiver.
                receiver.fragment.messageHandler.postDelayed(new ShowRiskTipsRunnable(receiver), 500);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("BarcodePayLiteFragmentOld", t);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        JoinPoint joinPoint = Factory.makeJP(onReceiveJoinPointPart, this, this, context, intent);
        // The closure gets this, context, intent and the join point in that order.
        AliAspectCenter.aspectOf().doAspect(new AppBackgroundReceiverAspectClosure(new Object[]{this, context, intent, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
