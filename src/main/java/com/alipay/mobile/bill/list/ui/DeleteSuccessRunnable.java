package com.alipay.mobile.bill.list.ui;

import com.alipay.mobilebill.common.service.model.pb.SingleListItem;

/** Takes a deleted bill off the list on the main thread. */
final class DeleteSuccessRunnable implements Runnable {
    final BillWordSearchActivity_ activity;
    final SingleListItem item;

    DeleteSuccessRunnable(BillWordSearchActivity_ activity, SingleListItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            BillWordSearchActivity_.onDeleteSuccess(activity, item);
        }
    }
}
