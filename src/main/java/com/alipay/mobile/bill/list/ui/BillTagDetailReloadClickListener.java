/*
 * Click handler that calls loadBillList(false) on the owning activity, a fresh load rather than
 * the load-more path's next page.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

final class BillTagDetailReloadClickListener implements View.OnClickListener {
    final BillTagDetailActivity activity;

    BillTagDetailReloadClickListener(BillTagDetailActivity activityVar) {
        this.activity = activityVar;
    }

    @Override
    public final void onClick(View v) {
        this.activity.loadBillList(false);
    }
}
