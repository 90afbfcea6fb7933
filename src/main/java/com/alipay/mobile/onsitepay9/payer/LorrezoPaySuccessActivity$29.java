/*
 * Click listener bound to a single URL captured at construction. It holds the activity only as the
 * context for the click log.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.view.View;

import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;

/**
 * Opens the captured url first, then logs the click under the LORREZO product.
 */
final class LorrezoPaySuccessActivity$29 implements View.OnClickListener {
    final LorrezoPaySuccessActivity activity;
    final String url;

    LorrezoPaySuccessActivity$29(LorrezoPaySuccessActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // The URL is fixed when the listener is made, so later changes to where it came from do
        // not affect clicks.
        ServiceLocator.openUrl(url);
        BehaviorLogUtil.logClickForProduct(
            "LORREZO",
            activity,
            "a13.b1963.c4109.d6172",
            null,
            null);
    }
}
