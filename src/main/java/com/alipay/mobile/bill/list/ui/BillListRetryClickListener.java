package com.alipay.mobile.bill.list.ui;

import android.view.View;

/**
 * The search button of the top filter bar opens the bill search.
 */
final class BillListRetryClickListener implements View.OnClickListener {
    final BillListActivity activity;

    BillListRetryClickListener(BillListActivity activityVar) {
        this.activity = activityVar;
    }

    @Override
    public final void onClick(View v) {
        this.activity.openSearch();
    }
}
