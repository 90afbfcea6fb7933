/*
 * Routes an already known card type on the thread that runs it, without reading NFC. It posts a
 * progress dialog to the UI thread, calls CardRouterHelper.routeCard, posts the dismissal, then
 * reports the result. Show and dismiss receive the task itself, so they can use its activity and
 * dialogHelper.
 */
package com.alipay.mobile.citycard.activity.routing;

import android.app.Activity;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.app.ui.DialogHelper;

public final class RouteCardTask implements Runnable {
    private static final String CITY_CARD_TAG = "CityCard/CardRouterHelper";

    final boolean showProgress;
    final Activity activity;
    final DialogHelper dialogHelper;
    final String cardType;
    final String functionType;
    final RouteCallback callback;

    public RouteCardTask(Activity activity, DialogHelper dialogHelper, String cardType, String functionType, RouteCallback callback) {
        // Progress is always shown, so activity must be non-null; otherwise the outer catch
        // reports onFailure.
        this.showProgress = true;
        this.activity = activity;
        this.dialogHelper = dialogHelper;
        this.cardType = cardType;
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
                activity.runOnUiThread(new ShowRouteCardProgress(this));
            }
            boolean success;
            try {
                success = CardRouterHelper.routeCard(cardType, functionType);
            } catch (Exception e) {
                LogCatLog.e(CITY_CARD_TAG, "routeCard exception", e);
                success = false;
            }
            if (showProgress) {
                activity.runOnUiThread(new DismissRouteCardProgress(this));
            }
            // The callback runs on the worker thread, after the dismissal has been posted, so UI
            // work inside it must be posted to the UI thread.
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
