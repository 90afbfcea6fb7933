package com.alipay.mobile.citycard.activity.impl;

import com.alipay.mobile.citycard.CityCardResources;

/**
 * Shows the page's progress dialog (on the UI thread).
 */
final class MemoFocusListener implements Runnable {
    final RechargeCardActivity activity;

    MemoFocusListener(RechargeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            activity.dialogHelper.showProgressDialog(activity.getString(CityCardResources.loading));
        }
    }
}
