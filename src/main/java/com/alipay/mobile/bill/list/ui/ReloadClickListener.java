/*
 * Click handler whose only action is calling openSearch on the list activity; the clicked view is
 * not inspected.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final BillListActivity activity;

    ReloadClickListener(BillListActivity aActivity) {
        this.activity = aActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.openSearch();
    }
}
