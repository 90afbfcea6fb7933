package com.alipay.mobile.bill.list.ui;

import com.alipay.mobilebill.common.service.model.pb.SingleListItem;
import com.googlecode.androidannotations.api.BackgroundExecutor;

/** Deletes one bill off the main thread. */
final class DeleteBackgroundRunnable extends BackgroundExecutor.Task {
    final BillWordSearchActivity_ activity;
    final SingleListItem item;

    DeleteBackgroundRunnable(BillWordSearchActivity_ activity, String id, String serial, SingleListItem item) {
        super(id, 0, serial);
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void execute() {
        try {
            BillWordSearchActivity_.deleteItem(activity, item);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
