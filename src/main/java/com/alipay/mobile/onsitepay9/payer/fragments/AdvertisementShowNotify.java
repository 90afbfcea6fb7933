/*
 * When the advertisement view reports that it has been shown, the page's title-bar advertisement
 * view is made visible; a false report leaves its visibility unchanged.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import android.view.View;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;

/**
 * Shows the title bar advertisement view once the advertisement is shown.
 */
final class AdvertisementShowNotify implements APAdvertisementView.IonShowNotify {
    final BarcodeFragmentPage page;

    AdvertisementShowNotify(BarcodeFragmentPage para) {
        super();
        page = para;
    }

    public final void onShow(boolean shown) {
        if (shown) {
            page.titleBarAdView.setVisibility(View.VISIBLE);
        }
    }
}
