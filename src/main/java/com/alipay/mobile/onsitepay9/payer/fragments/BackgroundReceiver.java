/*
 * Handles a broadcast by sending its work through the aspect center. onReceive builds a join point
 * and packs receiver, context, intent and join point into an around closure whose run calls
 * handleAppBackground. That method reads a remote config switch and, unless it says "false", posts
 * a runnable on the fragment's message handler that shows risk tips 500 ms later.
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

/**
 * @FileName: com.alipay.mobile.onsitepay9.payer.fragments.BarcodePayFragmentOld.java
 */
class BackgroundReceiver extends BroadcastReceiver {
    /**
     * Built once in the static initializer and reused for the join point of every broadcast.
     */
    private static final JoinPoint.StaticPart jpStaticPart;
    final BarcodePayFragmentOld fragment;

    static {
        Factory factory = new Factory("BarcodePayFragmentOld.java",
                BackgroundReceiver.class);
        jpStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive",
                        "com.alipay.mobile.onsitepay9.payer.fragments.BarcodePayFragmentOld$37",
                        "android.content.Context:android.content.Intent", "context:intent", "", "void"), 1929);
    }

    BackgroundReceiver(BarcodePayFragmentOld fragmentOld) {
        this.fragment = fragmentOld;
    }

    static final void handleAppBackground(BackgroundReceiver backgroundReceiver
    ) {
        // Any value other than "false" in any letter case enables the delayed tips, including
        // null: "FALSE" disables them, while "true" or a missing value enables them.
        String config = ConfigUtilBiz.getConfigFromConfigServer("ONSITEPAY_INVALIDATE_CODE_SWITCH");
        LoggerFactory.getTraceLogger().debug("BarcodePayFragmentOld", "App go to background, config=" + config);
        if (!"false".equalsIgnoreCase(config)) {
            try {
                // Any throwable from posting is logged and swallowed, so the broadcast handler
                // itself never fails.
                backgroundReceiver.fragment.messageHandler.postDelayed(new DelayedRefreshRunnable(backgroundReceiver), 500);
            } catch (Throwable th) {
                LoggerFactory.getTraceLogger().error("BarcodePayFragmentOld", th);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The receiver body runs through the aspect center as an around closure
        JoinPoint joinPoint = Factory.makeJP(jpStaticPart, this, this, context, intent);
        AliAspectCenter aspectCenter = AliAspectCenter.aspectOf();
        // Slot 0 must stay the receiver, because the closure's run reads closureState[0].
        Object[] closureState = new Object[]{this,
                context,
                intent,
                joinPoint
        };
        aspectCenter.doAspect(new AppBackgroundClosure2(closureState).linkClosureAndJoinPoint(69648));
    }

    static final class DelayedRefreshRunnable implements Runnable {
        final BackgroundReceiver receiver;

        DelayedRefreshRunnable(BackgroundReceiver receiver) {
            this.receiver = receiver;
        }

        @Override
        public final void run() {
            receiver.fragment.showRiskTips();
        }
    }
}
