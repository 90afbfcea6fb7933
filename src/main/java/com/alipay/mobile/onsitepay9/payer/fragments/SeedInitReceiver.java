/*
 * Broadcast receiver for seed initialisation: a "seed_init_complete" intent whose
 * "seed_init_complete_falg" extra is true makes it send message 102 to the page's messageHandler.
 * onReceive passes a SeedInitClosure to AliAspectCenter, and that closure calls
 * handleSeedInitComplete.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.onsitepaystatic.CachedLogger;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * SeedInitReceiver
 */
class SeedInitReceiver extends BroadcastReceiver {
    private static final JoinPoint.StaticPart onReceiveJoinPoint;
    final BarcodeFragmentPage page;

    static {
        Factory factory = new Factory("BarcodeFragmentPage.java", SeedInitReceiver.class);
        onReceiveJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.mobile.onsitepay9.payer.fragments.BarcodeFragmentPage$14", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 695);
    }

    /**
     * @param page class BarcodeFragmentPage
     */
    SeedInitReceiver(BarcodeFragmentPage page) {
        super();
        this.page = page;
    }

    /**
     * Handler of seed init complete, try to update barcode if seed init successfully.
     * @param receiver SeedInitReceiver
     * @param intent Intent
     */
    static final void handleSeedInitComplete(SeedInitReceiver receiver, Intent intent) {
        // getAction() is used without a null check, so an intent with no action throws
        // NullPointerException here; any other action is ignored.
        if (intent.getAction().equals("seed_init_complete")) {
            // A missing extra counts as false, so no message is sent.
            boolean result = intent.getBooleanExtra("seed_init_complete_falg", false);
            CachedLogger.debug("BarcodeFragmentPage", "SEED_INIT_COMPLETE result = " + result);
            if (result) {
                receiver.page.messageHandler.sendEmptyMessage(102);
            }
        }

    }

    public void onReceive(Context context, Intent intent) {
        JoinPoint joinPoint = Factory.makeJP(onReceiveJoinPoint, this, this, context, intent);
        // SeedInitClosure reads index 0 as this receiver and index 2 as the intent, so this
        // element order must stay.
        AliAspectCenter.aspectOf().doAspect((new SeedInitClosure(new Object[]{this, context, intent, joinPoint})).linkClosureAndJoinPoint(69648));
    }
}
