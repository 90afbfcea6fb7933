/*
 * Broadcast receiver for the seed_init_complete action. onReceive routes through AliAspectCenter
 * with a SeedInitReceiverAspectClosure and an AspectJ join point, while the static
 * handleSeedInitComplete holds the handling: when the action matches and the boolean extra is
 * true, it sends empty message 102 to the fragment's message handler.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SeedInitCompleteReceiver extends BroadcastReceiver {
    /**
     * Shared static part for the join points created in onReceive, built once in the static block.
     */
    private static final JoinPoint.StaticPart onReceiveJoinPointPart;
    final /* synthetic */ BarcodePayLiteFragmentOld fragment;

    static {
        Factory factory = new Factory("BarcodePayLiteFragmentOld.java", SeedInitCompleteReceiver.class);
        onReceiveJoinPointPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.mobile.onsitepay9.payer.fragments.BarcodePayLiteFragmentOld$18", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 850);
    }

    SeedInitCompleteReceiver(BarcodePayLiteFragmentOld barcodePayLiteFragmentOld) {
        this.fragment = barcodePayLiteFragmentOld;
    }

    static final void handleSeedInitComplete(SeedInitCompleteReceiver receiver, Intent intent) {
        // Requires a non-null action; intents with any other action are ignored.
        if (intent.getAction().equals("seed_init_complete")) {
            // Reads the key seed_init_complete_falg exactly as spelled; a missing extra defaults
            // to false, so no message is sent.
            boolean result = intent.getBooleanExtra("seed_init_complete_falg", false);
            LoggerFactory.getTraceLogger().debug("BarcodePayLiteFragmentOld", "SEED_INIT_COMPLETE result = " + result);
            if (result) {
                // Only a true result sends message 102; a false result is only logged.
                receiver.fragment.messageHandler.sendEmptyMessage(102);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        JoinPoint joinPoint = Factory.makeJP(onReceiveJoinPointPart, this, this, context, intent);
        AliAspectCenter.aspectOf().doAspect(new SeedInitReceiverAspectClosure(new Object[]{this, context, intent, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
