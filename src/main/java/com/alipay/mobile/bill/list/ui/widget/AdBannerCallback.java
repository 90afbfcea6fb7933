package com.alipay.mobile.bill.list.ui.widget;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;

/**
 * The top ad banner shown or hidden: the status holder and loading tip move below it.
 */
final class AdBannerCallback implements APAdvertisementView.IonShowNotify {
    final BillMainListFragment fragment;

    AdBannerCallback(BillMainListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onShow(boolean shown) {
        this.fragment.adjustLoadingMargin();
    }
}
