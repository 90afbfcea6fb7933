package com.alipay.mobile.onsitepay9.payer.fragments;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;

final class BarcodePayLiteFragmentOld$16 implements APAdvertisementView.IonShowNotify {
    final /* synthetic */ BarcodePayLiteFragmentOld fragment;

    BarcodePayLiteFragmentOld$16(BarcodePayLiteFragmentOld barcodePayLiteFragmentOld) {
        this.fragment = barcodePayLiteFragmentOld;
    }

    /**
     * Only true makes the title bar ad visible. False leaves its visibility unchanged.
     */
    @Override
    public final void onShow(boolean isShow) {
        if (isShow) {
            this.fragment.titleBarAdView.setVisibility(0);
        }
    }
}
