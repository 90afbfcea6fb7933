/*
 * Click handler that opens the search editable activity's date window through its static
 * showDateWindow helper, the same action the retry listener and reload runnable take.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

final class SearchEditableRefreshClickListener implements View.OnClickListener {
    final BillListSearchEditableActivity activity;

    SearchEditableRefreshClickListener(BillListSearchEditableActivity billListSearchEditableActivity) {
        this.activity = billListSearchEditableActivity;
    }

    @Override
    public final void onClick(View v) {
        BillListSearchEditableActivity.showDateWindow(this.activity);
    }
}
