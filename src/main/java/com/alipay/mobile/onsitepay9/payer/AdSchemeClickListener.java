package com.alipay.mobile.onsitepay9.payer;

import android.net.Uri;
import android.view.View;

import com.alipay.mobile.onsitepay9.payer.widgets.MultiFunctionAdView.AdItem;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;

final class AdSchemeClickListener  implements View.OnClickListener {
    final PaySuccessActivity activity;
    final AdItem adItem;

    AdSchemeClickListener(PaySuccessActivity activity, AdItem adItem) {
        this.activity = activity;
        this.adItem = adItem;
    }

    /**
     * Hands the ad's schema to the scheme service as a Uri. The ad classes AdUrlClickListener and
     * PaySuccessActivity$21 use openUrl instead.
     */
    public final void onClick(View view) {
        ServiceLocator.getSchemeService().process(Uri.parse(this.adItem.schema));
    }
}
