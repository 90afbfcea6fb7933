package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.view.View;

/** An input box of the add-card pages logs a click (buryPoint) when it gains focus. */
final class FocusBuryPointListener implements View.OnFocusChangeListener {
    final AddBankBaseActivity activity;
    final String refViewId;
    final String seedId;

    FocusBuryPointListener(AddBankBaseActivity activity, String refViewId, String seedId) {
        this.activity = activity;
        this.refViewId = refViewId;
        this.seedId = seedId;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.buryPoint(refViewId, seedId);
        }
    }
}
