/*
 * Delivers a loaded list result to the activity's onListLoaded along with the forceRefresh flag
 * captured at construction; nothing happens if the activity is finishing by the time it runs.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobilebill.common.service.model.pb.QueryListRes;

final class QueryResultRunnable implements Runnable {
    final BillListActivity_ activity;
    final boolean forceRefresh;
    final QueryListRes result;

    QueryResultRunnable(BillListActivity_ aActivity, QueryListRes aResult, boolean aForceRefresh) {
        this.activity = aActivity;
        this.result = aResult;
        this.forceRefresh = aForceRefresh;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.activity.isFinishing()) {
            BillListActivity_.onListLoaded(this.activity, this.result, this.forceRefresh);
        }
    }
}
