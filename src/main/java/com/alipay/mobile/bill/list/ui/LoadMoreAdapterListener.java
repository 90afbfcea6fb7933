/*
 * Bridges the list's load-more events to the search-selection activity, which is asked to load by
 * calling onLoadStateChanged(true).
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.bill.list.utils.BillCommonListView;

final class LoadMoreAdapterListener implements BillCommonListView.LoadMoreListener {
    final BillListCommonSearchSelectionActivity activity;

    LoadMoreAdapterListener(BillListCommonSearchSelectionActivity aActivity) {
        this.activity = aActivity;
    }

    @Override // com.alipay.mobile.bill.list.utils.BillCommonListView.LoadMoreListener
    public final void onLoadMore() {
        this.activity.onLoadStateChanged(true);
    }

    @Override // com.alipay.mobile.bill.list.utils.BillCommonListView.LoadMoreListener
    public final void onLoadMoreWithState(int status) {
        // Only status 0 triggers a load; every other status is ignored.
        if (status == 0) {
            this.activity.onLoadStateChanged(true);
        }
    }
}
