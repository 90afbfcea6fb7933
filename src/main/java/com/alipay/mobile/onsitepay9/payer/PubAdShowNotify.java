/*
 * Listens for the pubAdView show report and makes the pub ad container visible when an ad is
 * showing.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.view.View;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.mobile.common.logging.api.LoggerFactory;

final class PubAdShowNotify implements APAdvertisementView.IonShowNotify {
    final AdSpaceRunnable runnable;

    PubAdShowNotify(AdSpaceRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onShow(boolean adIsShowing) {
        // Unlike the bottom ad notify, only the container is made visible here and no exposure is
        // logged; a false report changes nothing.
        if (adIsShowing) {
            LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, "set pub ad view visible");
            this.runnable.callback.activity.pubAdContainer.setVisibility(View.VISIBLE);
        }
    }
}
