/*
 * Reload click handler for the selection screen that reopens its date window through the static
 * showDateWindow helper.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

final class SelectionReloadClickListener implements View.OnClickListener {
    final BillListSelectionActivity activity;

    SelectionReloadClickListener(BillListSelectionActivity billListSelectionActivity) {
        this.activity = billListSelectionActivity;
    }

    @Override
    public final void onClick(View v) {
        BillListSelectionActivity.showDateWindow(this.activity);
    }
}
