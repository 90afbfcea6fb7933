/*
 * Click listener that looks up its target from the activity's pageInfo at click time, not at
 * construction.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.view.View;

import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;

/**
 * Logs the click first, then opens the "detailLinkUrl" url from pageInfo.promoRateInfo.
 */
final class PromoRateDetailClickListener implements View.OnClickListener {
    final LorrezoPaySuccessActivity activity;

    PromoRateDetailClickListener(LorrezoPaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BehaviorLogUtil.logClickForView(activity,
            "a16.b2256.c4999.1", null);
        // The URL is read on every click, so changes to promoRateInfo take effect; promoRateInfo
        // must be non-null when the view is clicked.
        ServiceLocator.openUrl(activity.pageInfo.promoRateInfo
            .getString("detailLinkUrl"));
    }
}
