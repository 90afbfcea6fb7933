/*
 * Click handler that opens the date selection window through the search-selection activity's
 * static showSelectDateWindow, passing that activity in.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

final class SearchRefreshClickListener implements View.OnClickListener {
    final BillListCommonSearchSelectionActivity activity;

    SearchRefreshClickListener(BillListCommonSearchSelectionActivity aActivity) {
        this.activity = aActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        BillListCommonSearchSelectionActivity.showSelectDateWindow(this.activity);
    }
}
