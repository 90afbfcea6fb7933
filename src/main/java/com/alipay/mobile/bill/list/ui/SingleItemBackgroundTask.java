/*
 * Runs deleteItem for one stored bill item as a background executor task identified by the given
 * id and tag.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobilebill.common.service.model.pb.SingleListItem;
import com.googlecode.androidannotations.api.BackgroundExecutor;

final class SingleItemBackgroundTask extends BackgroundExecutor.Task {
    final BillListActivity_ activity;
    final SingleListItem item;

    SingleItemBackgroundTask(BillListActivity_ aActivity, String id, String tag, SingleListItem aItem) {
        super(id, 0, tag);
        this.activity = aActivity;
        this.item = aItem;
    }

    @Override // com.googlecode.androidannotations.api.BackgroundExecutor.Task
    public final void execute() {
        try {
            BillListActivity_.deleteItem(this.activity, this.item);
        } catch (Throwable e) {
            // Failures go to the default uncaught-exception handler on the executing thread rather
            // than being lost inside the executor.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
