package com.alipay.mobile.fund.ui;

import android.view.View;

/**
 * The title bar's back button: leaves the list as the back key does.
 */
final class BackClickListener implements View.OnClickListener {
    final FundAutoTransferInListActivity activity;

    BackClickListener(FundAutoTransferInListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
