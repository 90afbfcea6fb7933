package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.view.View;

/** The title bar's finish button hands the address typed back to the caller and leaves the page. */
final class FinishButtonListener implements View.OnClickListener {
    final BillAddressActivity activity;

    FinishButtonListener(BillAddressActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        BillAddressActivity.setAddressResult(this.activity);
        this.activity.finish();
    }
}
