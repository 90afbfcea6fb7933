/*
 * Shows the success activity's dividerUp view when onShow reports true; 0 is View.VISIBLE. A false
 * call leaves the view as it was.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;

final class SuccessAdShowListener implements APAdvertisementView.IonShowNotify {
    final AddBankCardSuccessActivity activity;

    SuccessAdShowListener(AddBankCardSuccessActivity paramAddBankCardSuccessActivity) {
        this.activity = paramAddBankCardSuccessActivity;
    }

    public final void onShow(boolean paramBoolean) {
        if (paramBoolean)
            this.activity.dividerUp.setVisibility(0);
    }
}
