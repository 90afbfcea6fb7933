/*
 * Click handler that calls the search editable activity's onLoadStateChanged with false, where the
 * load-more listener passes true.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

final class SearchEditableCancelClickListener implements View.OnClickListener {
    final BillListSearchEditableActivity activity;

    SearchEditableCancelClickListener(BillListSearchEditableActivity billListSearchEditableActivity) {
        this.activity = billListSearchEditableActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.onLoadStateChanged(false);
    }
}
