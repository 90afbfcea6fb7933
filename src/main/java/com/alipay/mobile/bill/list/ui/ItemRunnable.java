/*
 * Defers an onItemDeleted call for one stored bill item; the call is skipped when the activity is
 * already finishing at run time.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobilebill.common.service.model.pb.SingleListItem;

final class ItemRunnable implements Runnable {
    final BillListActivity_ activity;
    final SingleListItem item;

    ItemRunnable(BillListActivity_ aActivity, SingleListItem aItem) {
        this.activity = aActivity;
        this.item = aItem;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.activity.isFinishing()) {
            BillListActivity_.onItemDeleted(this.activity, this.item);
        }
    }
}
