/*
 * Runnable that asks the editable activity to show its date window when run.
 */
package com.alipay.mobile.bill.list.ui;

final class EditableRefreshRunnable implements Runnable {
    final BillListEditableActivity activity;

    EditableRefreshRunnable(BillListEditableActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.showDateWindow();
    }
}
