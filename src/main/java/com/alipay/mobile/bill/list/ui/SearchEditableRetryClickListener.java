/*
 * Retry click handler for the search editable screen that reopens the date window through
 * showDateWindow, matching the refresh listener.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

final class SearchEditableRetryClickListener implements View.OnClickListener {
    final BillListSearchEditableActivity activity;

    SearchEditableRetryClickListener(BillListSearchEditableActivity billListSearchEditableActivity) {
        this.activity = billListSearchEditableActivity;
    }

    @Override
    public final void onClick(View v) {
        BillListSearchEditableActivity.showDateWindow(this.activity);
    }
}
