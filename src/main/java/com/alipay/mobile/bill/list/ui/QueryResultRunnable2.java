package com.alipay.mobile.bill.list.ui;

import com.alipay.mobilebill.common.service.model.pb.QueryListRes;

/** Shows a search answer on the main thread. */
final class QueryResultRunnable2 implements Runnable {
    final BillWordSearchActivity_ activity;
    final QueryListRes result;

    QueryResultRunnable2(BillWordSearchActivity_ activity, QueryListRes result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            BillWordSearchActivity_.onQueryResult(activity, result);
        }
    }
}
