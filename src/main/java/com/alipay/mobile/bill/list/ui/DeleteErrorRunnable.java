package com.alipay.mobile.bill.list.ui;

import com.alipay.mobilebill.common.service.model.resp.OperateRes;

/** Shows a failed delete on the main thread. */
final class DeleteErrorRunnable implements Runnable {
    final BillWordSearchActivity_ activity;
    final OperateRes result;

    DeleteErrorRunnable(BillWordSearchActivity_ activity, OperateRes result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            BillWordSearchActivity_.onDeleteError(activity, result);
        }
    }
}
