/*
 * Feeds paging requests from the tag detail list into the activity's loader, always as a next-page
 * load (loadBillList(true)).
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.bill.list.utils.BillCommonListView;

final class BillTagDetailLoadMoreListener implements BillCommonListView.LoadMoreListener {
    final BillTagDetailActivity activity;

    BillTagDetailLoadMoreListener(BillTagDetailActivity activityVar) {
        this.activity = activityVar;
    }

    @Override
    public final void onLoadMore() {
        // Puts the footer into state 0 with empty text before loading.
        this.activity.billListView.showFooterViewByState(0, "");
        this.activity.loadBillList(true);
    }

    @Override
    public final void onLoadMoreWithState(int errorState) {
        // Only state 0 triggers another page load; any other state is ignored.
        if (errorState == 0) {
            this.activity.loadBillList(true);
        }
    }
}
