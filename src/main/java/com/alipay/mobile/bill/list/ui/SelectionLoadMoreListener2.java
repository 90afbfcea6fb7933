/*
 * Load-more hook for the selection list: a plain load-more, or a state-based one with state 0,
 * calls the activity's onLoadStateChanged with true, and other states are ignored.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.bill.list.utils.BillCommonListView;

final class SelectionLoadMoreListener2 implements BillCommonListView.LoadMoreListener {
    final BillListSelectionActivity activity;

    SelectionLoadMoreListener2(BillListSelectionActivity billListSelectionActivity) {
        this.activity = billListSelectionActivity;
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
