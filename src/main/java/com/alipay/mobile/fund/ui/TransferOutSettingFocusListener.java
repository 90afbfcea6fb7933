/*
 * When the field loses focus, it runs checkInput(false) and refreshes the arriving date only if
 * that check passes. Gaining focus does nothing.
 */
package com.alipay.mobile.fund.ui;

import android.view.View;

final class TransferOutSettingFocusListener implements View.OnFocusChangeListener {
    final FundAutoTransferOutSettingActivity activity;

    TransferOutSettingFocusListener(FundAutoTransferOutSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (activity.checkInput(false)) {
                activity.refreshArrivingDate();
            }
        }
    }
}
