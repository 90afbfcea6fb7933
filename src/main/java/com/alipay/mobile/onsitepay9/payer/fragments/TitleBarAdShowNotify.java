/*
 * Ad show callback that makes the fragment's title-bar ad view visible when an ad is shown.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;

final class TitleBarAdShowNotify implements APAdvertisementView.IonShowNotify {
    final /* synthetic */ BarcodePayLiteFragmentOld fragment;

    TitleBarAdShowNotify(BarcodePayLiteFragmentOld barcodePayLiteFragmentOld) {
        this.fragment = barcodePayLiteFragmentOld;
    }

    @Override
    public final void onShow(boolean isShow) {
        // A false flag leaves visibility unchanged, so the view is never hidden here; 0 is
        // View.VISIBLE.
        if (isShow) {
            this.fragment.titleBarAdView.setVisibility(0);
        }
    }
}
