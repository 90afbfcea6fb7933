/*
 * Local broadcast receiver for result-page load events that ends the owner's screen. onReceive
 * does not act directly: it wraps its arguments and an AspectJ join point in an OnReceiveClosure
 * and passes that to AliAspectCenter, which runs the closure, and the closure calls handleReceive.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ResultPageReceiver extends BroadcastReceiver {
    /**
     * The receiver reaches host through the owner adapter, which created it in
     * registerResultReceiver.
     */
    final FragmentAdapter owner;

    ResultPageReceiver(FragmentAdapter owner) {
        this.owner = owner;
    }

    // actual receive logic, invoked through the aspect closure
    static final void handleReceive(ResultPageReceiver receiver, Intent intent) {
        LoggerFactory.getTraceLogger().debug("FragmentAdapter",
                "receive result page notification: " + intent.getAction());
        if ("RESULT_PAGE_LOAD_SUCC".equals(intent.getAction())) {
            receiver.owner.host.exit(0l);
        } else if ("RESULT_PAGE_LOAD_FAIL".equals(intent.getAction())) {
            receiver.owner.host.exit(0l);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The argument order in the state array must match the indexes read in
        // OnReceiveClosure.run.
        JoinPoint joinPoint = Factory.makeJP(onReceivePart, this, this, context, intent);
        AliAspectCenter.aspectOf().doAspect(
                new OnReceiveClosure(
                        new Object[] {this, context, intent, joinPoint }).linkClosureAndJoinPoint(69648));
    }

    /**
     * Built once when the class loads; it describes onReceive's signature for the join points
     * created on each broadcast.
     */
    private static final JoinPoint.StaticPart onReceivePart;

    static {
        Factory factory = new Factory("FragmentAdapter.java",
                ResultPageReceiver.class);
        onReceivePart = factory
                .makeSJP("method-execution",
                        factory
                                .makeMethodSig(
                                        "1",
                                        "onReceive",
                                        "com.alipay.mobile.onsitepay9.payer.fragments.FragmentAdapter$4",
                                        "android.content.Context:android.content.Intent",
                                        "context:intent", "", "void"), 403);
    }
}
