package com.alipay.mobile.bill.list.ui;

import android.view.View;

/**
 * Retries loading the bill list when the retry view is clicked.
 */
final class BillListRetryClickListener implements View.OnClickListener {
    final BillListActivity activity;

    BillListRetryClickListener(BillListActivity activityVar) {
        this.activity = activityVar;
    }

    @Override
    public final void onClick(View v) {
        BillListActivity.retryLoad(this.activity);
    }
}
