/*
 * Handles a tap on an ad item by parsing the item's schema string as a Uri and passing it to the
 * scheme service, which decides where the app routes the tap.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.net.Uri;
import android.view.View;

import com.alipay.mobile.onsitepay9.payer.widgets.MultiFunctionAdView.AdItem;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;

final class LorrezoAdSchemeClickListener implements View.OnClickListener {
    private final LorrezoPaySuccessActivity activity;
    private final AdItem adItem;

    LorrezoAdSchemeClickListener(LorrezoPaySuccessActivity activity, AdItem adItem) {
        this.activity = activity;
        this.adItem = adItem;
    }

    @Override
    public final void onClick(View view) {
        // The schema is read at click time, so a change to the item's schema before the tap is
        // what gets routed.
        ServiceLocator.getSchemeService().process(Uri.parse(this.adItem.schema));
    }
}
