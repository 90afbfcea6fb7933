/*
 * Defers showing an operation error on the activity, passing the stored OperateRes to
 * showOperateError unless the activity is finishing when the runnable executes.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobilebill.common.service.model.resp.OperateRes;

final class OperateResultRunnable implements Runnable {
    final BillListActivity_ activity;
    final OperateRes result;

    OperateResultRunnable(BillListActivity_ aActivity, OperateRes aResult) {
        this.activity = aActivity;
        this.result = aResult;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.activity.isFinishing()) {
            BillListActivity_.showOperateError(this.activity, this.result);
        }
    }
}
