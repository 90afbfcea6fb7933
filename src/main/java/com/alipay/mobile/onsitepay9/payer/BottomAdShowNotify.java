/*
 * Listens for the bottom advertisement view's show report and, when an ad is showing, makes both
 * the view and its container visible and logs an exposure event.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.view.View;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;

final class BottomAdShowNotify implements APAdvertisementView.IonShowNotify {
    final AdSpaceRunnable runnable;

    BottomAdShowNotify(AdSpaceRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onShow(boolean adIsShowing) {
        // A false report changes nothing: the view and container keep their current visibility and
        // no exposure is logged.
        if (adIsShowing) {
            LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, "set bottom ad container visible");
            this.runnable.callback.activity.bottomAdView.setVisibility(View.VISIBLE);
            this.runnable.callback.activity.bottomAdContainer.setVisibility(View.VISIBLE);
            BehaviorLogUtil.logExposure(this.runnable.callback.activity, "a19.b66.c538", "UC-KB");
        }
    }
}
