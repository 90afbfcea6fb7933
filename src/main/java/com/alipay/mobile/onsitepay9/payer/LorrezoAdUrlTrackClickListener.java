/*
 * Handles a tap on an ad item by opening its schema string as a URL and then logging a product
 * click for the pay-success activity.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.view.View;

import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay9.payer.widgets.MultiFunctionAdView.AdItem;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;

final class LorrezoAdUrlTrackClickListener implements View.OnClickListener {
    private final LorrezoPaySuccessActivity activity;
    private final AdItem adItem;

    LorrezoAdUrlTrackClickListener(LorrezoPaySuccessActivity activity, AdItem adItem) {
        this.activity = activity;
        this.adItem = adItem;
    }

    @Override
    public final void onClick(View view) {
        ServiceLocator.openUrl(this.adItem.schema);
        // Logging runs after openUrl returns, so the click is recorded only when opening does not
        // throw; the code string is the same fixed value for every item.
        BehaviorLogUtil.logClickForProduct("LORREZO", this.activity, "a13.b1963.c4097.d6169", null, null);
    }
}
