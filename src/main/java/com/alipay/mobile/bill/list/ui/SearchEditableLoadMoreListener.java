/*
 * Load-more hook for the search editable list: both a plain load-more and a state-based one with
 * state 0 call the activity's onLoadStateChanged with true, and other states are ignored.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.bill.list.utils.BillCommonListView;

final class SearchEditableLoadMoreListener implements BillCommonListView.LoadMoreListener {
    final BillListSearchEditableActivity activity;

    SearchEditableLoadMoreListener(BillListSearchEditableActivity billListSearchEditableActivity) {
        this.activity = billListSearchEditableActivity;
    }

    @Override
    public final void onLoadMore() {
        this.activity.onLoadStateChanged(true);
    }

    @Override
    public final void onLoadMoreWithState(int state) {
        if (state == 0) {
            this.activity.onLoadStateChanged(true);
        }
    }
}
