/*
 * Run on the thread started by CardRouterHelper.routeCardInBackground. It optionally posts a
 * progress dialog, works out the card type from the NFC intent through
 * NfcEventHelper.determineCardType, and routes it with CardRouterHelper.routeCard. It then posts
 * the dismissal and reports to the callback. It differs from RouteCardTask in reading the type
 * from the intent and in taking showProgress from its caller.
 */
package com.alipay.mobile.citycard.activity.routing;

import android.app.Activity;
import android.content.Intent;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.app.ui.DialogHelper;

final class RouteTask implements Runnable {
    private static final String CITY_CARD_TAG = "CityCard/CardRouterHelper";

    final boolean showProgress;
    final Activity activity;
    final DialogHelper dialogHelper;
    final Intent intent;
    final String functionType;
    final RouteCallback callback;

    RouteTask(boolean showProgress, Activity activity, DialogHelper dialogHelper, Intent intent, String functionType, RouteCallback callback) {
        this.showProgress = showProgress;
        this.activity = activity;
        this.dialogHelper = dialogHelper;
        this.intent = intent;
        this.functionType = functionType;
        this.callback = callback;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void run() {
        try {
            if (showProgress) {
                activity.runOnUiThread(new ShowRouteProgress(this));
            }
            boolean success;
            try {
                // An undetermined card type is null, which routeCard turns into false and so
                // onFailure.
                String cardType = NfcEventHelper.determineCardType(intent);
                success = CardRouterHelper.routeCard(cardType, functionType);
            } catch (Exception e) {
                LogCatLog.e(CITY_CARD_TAG, "routeCard exception", e);
                success = false;
            }
            if (showProgress) {
                activity.runOnUiThread(new DismissRouteProgress(this));
            }
            // Callbacks run on this worker thread, not the UI thread.
            if (callback != null) {
                if (success) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        } catch (Exception e) {
            LogCatLog.e(CITY_CARD_TAG, "exception", e);
            if (callback != null) {
                callback.onFailure();
            }
        }
    }
}
