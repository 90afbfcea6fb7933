/*
 * Broadcast receiver for the bus code page that reacts to three actions. A close-page broadcast
 * resets verification and finishes the activity. A refresh-code broadcast whose card number and
 * type match the current card cancels the pending refresh and hint tasks, resets verification and
 * reloads the card detail. A refresh-detail broadcast reloads the card detail when a card type is
 * set. onReceive wraps the call in an AspectJ join point for the aspect center, and
 * handleBroadcast holds the actual handling.
 */
package com.alipay.android.phone.wallet.buscode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class IntentHandler extends BroadcastReceiver {
    /**
     * Static join point description, built once in the static block and reused by every onReceive
     * call.
     */
    private static final JoinPoint.StaticPart onReceiveStaticPart;
    final BusCodePresenter presenter;

    IntentHandler(BusCodePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Takes the receiver as a parameter instead of using this. Any exception, including one from a
     * null intent, is caught and logged, so nothing escapes to the caller.
     */
    static final void handleBroadcast(IntentHandler receiver, Intent intent) {
        try {
            final String action = intent.getAction();
            LoggerFactory.getTraceLogger().info("BusCodePresenter",
                    "Receive broadcast from JS or offline bundle, action: " + action);
            if ("NEBULANOTIFY_closeNativeBusCodePage".equals(action)) {
                receiver.presenter.resetVerifyState();
                receiver.presenter.activity.finish();
                LoggerFactory.getTraceLogger().info("BusCodePresenter",
                        "Found close page broadcast and close this page.");
            } else if ("OFFLINEPAY_needRefreshOfflinecode".equals(action)) {
                Bundle extras = intent.getExtras();
                // Both keys must be present, but their values may still be empty.
                if (extras == null || !extras.containsKey("cardNo")
                        || !extras.containsKey("cardType")) {
                    LoggerFactory.getTraceLogger().error("BusCodePresenter",
                            "Found need refresh code broadcast but its param is empty.");
                    return;
                }
                String cardNo = extras.getString("cardNo");
                String cardType = extras.getString("cardType");
                // An empty value matches anything. For example, an empty cardNo with a cardType
                // equal to the presenter's matches. A non-empty cardNo that differs from
                // presenter.cardNo does not match and falls through to the mismatch log.
                if ((TextUtils.isEmpty(cardNo) || cardNo.equals(receiver.presenter.cardNo))
                        && (TextUtils.isEmpty(cardType) || cardType.equals(receiver.presenter.cardType))) {
                    // The pending auto-refresh and reload-hint tasks are removed first, so they
                    // cannot run against the state being reset.
                    receiver.presenter.activity.removeRunnable(receiver.presenter.autoRefreshTask);
                    receiver.presenter.activity.removeRunnable(receiver.presenter.reloadHintTask);
                    receiver.presenter.resetVerifyState();
                    // Reloads the detail with the shared default callback and both flags true.
                    // This is the same call the refresh-detail branch makes.
                    receiver.presenter.queryCardDetail(BusCodePresenter.defaultCallback, true, true);
                    LoggerFactory.getTraceLogger().info("BusCodePresenter",
                            "Found need refresh code broadcast and reset its status.");
                    return;
                }
                LoggerFactory.getTraceLogger().error("BusCodePresenter",
                        "Found need refresh code broadcast but its param is different, targetCardNo: "
                                + cardNo + ", targetCardType: " + cardType + ", currentCardNo: "
                                + receiver.presenter.cardNo + ", currentCardType: "
                                + receiver.presenter.cardType);
            } else if ("NEBULANOTIFY_refreshNativeCardDetail".equals(action)
                    && !TextUtils.isEmpty(receiver.presenter.cardType)) {
                receiver.presenter.queryCardDetail(BusCodePresenter.defaultCallback, true, true);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("BusCodePresenter", t);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Hands the call to the aspect center as an around-advice closure.
        JoinPoint staticPart = Factory.makeJP(onReceiveStaticPart, this, this, context, intent);
        AliAspectCenter aliAspectCenter = AliAspectCenter.aspectOf();
        Object[] objArr = new Object[]{this, context, intent, staticPart};
        // Hands the receiver, context, intent and join point, in that order, to the around
        // closure.
        aliAspectCenter.doAspect(
                new IntentAroundClosure(objArr).linkClosureAndJoinPoint(69648));
    }

    static {
        // Describes onReceive as a method-execution join point, with its parameter types,
        // parameter names and void return.
        Factory factory = new Factory("BusCodePresenter.java", IntentHandler.class);
        onReceiveStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive",
                "com.alipay.android.phone.wallet.buscode.BusCodePresenter$7",
                "android.content.Context:android.content.Intent", "context:intent", "", "void"), 444);
    }
}
