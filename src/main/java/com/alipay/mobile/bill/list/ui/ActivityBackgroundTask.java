/*
 * Wraps the activity's prefetchData as a background executor task, identified by the id and tag
 * given at construction.
 */
package com.alipay.mobile.bill.list.ui;

import com.googlecode.androidannotations.api.BackgroundExecutor;

final class ActivityBackgroundTask extends BackgroundExecutor.Task {
    final BillListActivity_ activity;

    ActivityBackgroundTask(BillListActivity_ aActivity, String id, String tag) {
        super(id, 0, tag);
        this.activity = aActivity;
    }

    @Override // com.googlecode.androidannotations.api.BackgroundExecutor.Task
    public final void execute() {
        try {
            BillListActivity_.prefetchData(this.activity);
        } catch (Throwable e) {
            // Any throwable goes to the thread's default uncaught-exception handler instead of
            // being dropped inside the executor.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
