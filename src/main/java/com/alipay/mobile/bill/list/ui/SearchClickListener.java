/*
 * Click handler that calls onLoadStateChanged(false) on the search-selection activity, while the
 * load-more path passes true.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final BillListCommonSearchSelectionActivity activity;

    SearchClickListener(BillListCommonSearchSelectionActivity aActivity) {
        this.activity = aActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.onLoadStateChanged(false);
    }
}
