/*
 * Click handler that starts a new list request on the search selection activity through
 * onRequestStart.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

final class SearchClickListener2 implements View.OnClickListener {
    final BillListCommonSearchSelectionActivity activity;

    SearchClickListener2(BillListCommonSearchSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.onRequestStart();
    }
}
