/*
 * Click handler whose only action is to ask the selection activity to show its date window.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

final class SelectionRefreshClickListener implements View.OnClickListener {
    final BillListCommonSelectionActivity activity;

    SelectionRefreshClickListener(BillListCommonSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showDateWindow();
    }
}
