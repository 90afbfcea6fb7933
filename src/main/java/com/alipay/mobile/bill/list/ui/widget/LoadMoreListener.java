package com.alipay.mobile.bill.list.ui.widget;

import com.alipay.mobile.bill.list.utils.BillCommonListView;

/**
 * Loads the next page when the list reaches its end (status 0 only), as the search pages do.
 */
final class LoadMoreListener implements BillCommonListView.LoadMoreListener {
    final BillMainListFragment fragment;

    LoadMoreListener(BillMainListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore() {
        this.fragment.onLoadStateChanged(true);
    }

    @Override
    public final void onLoadMoreWithState(int status) {
        if (status == 0) {
            this.fragment.onLoadStateChanged(true);
        }
    }
}
