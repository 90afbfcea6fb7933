/*
 * Broadcast receiver that, when the app goes to background, shows the page's risk tips after a
 * short delay unless a server switch turns this off. onReceive does not call the handler directly:
 * it builds a join point and passes an AppBackgroundClosure holding itself, the context and the
 * intent to AliAspectCenter. When that closure runs, it calls handleAppBackground.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.onsitepaystatic.CachedLogger;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Reacts to the app going to background.
 */
class AppBackgroundReceiver extends BroadcastReceiver {
    /**
     * Built once in the static block and reused by every onReceive call to make its join point.
     */
    private static final JoinPoint.StaticPart onReceiveJoinPoint;
    final BarcodeFragmentPage page;

    static {
        Factory factory = new Factory("BarcodeFragmentPage.java", AppBackgroundReceiver.class);
        onReceiveJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.mobile.onsitepay9.payer.fragments.BarcodeFragmentPage$43", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 2009);
    }

    /**
     *
     * @param page BarcodeFragmentPage
     */
    AppBackgroundReceiver(BarcodeFragmentPage page) {
        super();
        this.page = page;
    }

    static final void handleAppBackground(AppBackgroundReceiver receiver) {
        String config = ConfigUtilBiz.getConfigFromConfigServer("ONSITEPAY_INVALIDATE_CODE_SWITCH");
        CachedLogger.debug("BarcodeFragmentPage", "App go to background, config=" + config);
        // Only the value "false", in any letter case, turns this off; a null or other config keeps
        // it on.
        if (!"false".equalsIgnoreCase(config)) {
            try {
                // The risk tips appear 500 ms later on the page's messageHandler; an exception
                // while posting is logged and not rethrown.
                receiver.page.messageHandler.postDelayed(new DelayedRefreshRunnable(receiver), 500L);
            } catch (Throwable e) {
                CachedLogger.error("BarcodeFragmentPage", "userLeaveHintReceiver exception", e);
            }

        }
    }

    public void onReceive(Context context, Intent intent) {
        JoinPoint joinPoint = Factory.makeJP(onReceiveJoinPoint, this, this, context, intent);
        // AppBackgroundClosure reads index 0 as the receiver, so this element order must stay.
        AliAspectCenter.aspectOf().doAspect((new AppBackgroundClosure(new Object[]{this, context, intent, joinPoint})).linkClosureAndJoinPoint(69648));
    }
}
