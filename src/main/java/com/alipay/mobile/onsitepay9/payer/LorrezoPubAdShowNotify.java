/*
 * When the pub ad view reports that its ad was shown, makes the pub ad container visible and logs
 * an exposure. It reaches the activity through the space info runnable that created it and that
 * runnable's callback.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.view.View;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;

final class LorrezoPubAdShowNotify implements APAdvertisementView.IonShowNotify {
    final LorrezoSpaceInfoRunnable outer;

    LorrezoPubAdShowNotify(LorrezoSpaceInfoRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void onShow(boolean show) {
        // A false flag leaves the container unchanged and logs nothing.
        if (show) {
            LoggerFactory.getTraceLogger().debug(LorrezoPaySuccessActivity.TAG,
                    "set pub ad view visible");
            outer.outer.activity.pubAdContainer.setVisibility(View.VISIBLE);
            BehaviorLogUtil.logExposureWithProduct(
                "LORREZO",
                outer.outer.activity,
                "a13.b1963.c4104",
                null,
                null);
        }
    }
}
