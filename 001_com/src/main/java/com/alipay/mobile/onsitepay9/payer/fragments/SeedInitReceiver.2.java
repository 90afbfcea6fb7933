package com.alipay.mobile.onsitepay9.payer.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @FileName: com.alipay.mobile.onsitepay9.payer.fragments.BarcodePayFragmentOld.java
 */
class SeedInitReceiver extends BroadcastReceiver {
    /**
     * Built once per class in the static block and shared by every join point this receiver
     * creates.
     */
    private static final JoinPoint.StaticPart jpStaticPart;
    final BarcodePayFragmentOld fragment;

    static {
        Factory factory = new Factory("BarcodePayFragmentOld.java",
                SeedInitReceiver.class);
        jpStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive",
                        "com.alipay.mobile.onsitepay9.payer.fragments.BarcodePayFragmentOld$2",
                        "android.content.Context:android.content.Intent", "context:intent", "", "void"), 310);
    }

    SeedInitReceiver(BarcodePayFragmentOld fragmentOld) {
        this.fragment = fragmentOld;
    }

    static final void handleSeedInitComplete(SeedInitReceiver seedInitReceiver,
                                             Intent intent) {
        // Only this action counts. A missing flag reads as false, and the "falg" key must match
        // the sender's spelling exactly.
        if (intent.getAction().equals("seed_init_complete")) {
            boolean result = intent.getBooleanExtra("seed_init_complete_falg", false);
            LoggerFactory.getTraceLogger().debug("BarcodePayFragmentOld", "SEED_INIT_COMPLETE result = " + result);
            if (result) {
                // Message 102 reaches the fragment's handler only on a successful init.
                seedInitReceiver.fragment.messageHandler.sendEmptyMessage(102);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The receiver body runs through the aspect center as an around closure
        JoinPoint joinPoint = Factory.makeJP(jpStaticPart, this, this, context, intent);
        AliAspectCenter aspectCenter = AliAspectCenter.aspectOf();
        // The order matters: SeedInitClosure2 reads the receiver from index 0 and the intent from
        // index 2.
        Object[] closureState = new Object[]{this,
                context,
                intent,
                joinPoint
        };
        aspectCenter.doAspect(new SeedInitClosure2(closureState).linkClosureAndJoinPoint(69648));
    }
}
