package com.alipay.mobile.fund.ui;

import android.view.View;

/**
 * The title bar's back button: leaves the list as the back key does.
 */
final class BackButtonListener implements View.OnClickListener {
    final FundAutoTransferOutListActivity activity;

    BackButtonListener(FundAutoTransferOutListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
