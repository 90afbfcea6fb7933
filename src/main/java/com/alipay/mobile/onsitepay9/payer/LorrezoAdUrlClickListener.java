/*
 * Handles a tap on an ad item by opening its schema string as a URL through the shared openUrl
 * helper, with no click logging.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.view.View;

import com.alipay.mobile.onsitepay9.payer.widgets.MultiFunctionAdView.AdItem;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;

final class LorrezoAdUrlClickListener implements View.OnClickListener {
    private final LorrezoPaySuccessActivity activity;
    private final AdItem adItem;

    LorrezoAdUrlClickListener(LorrezoPaySuccessActivity activity, AdItem adItem) {
        this.activity = activity;
        this.adItem = adItem;
    }

    @Override
    public final void onClick(View view) {
        // The same schema field that the scheme listener parses into a Uri is passed here
        // unparsed, as a plain string.
        ServiceLocator.openUrl(this.adItem.schema);
    }
}
