/*
 * Passes the list view's load-more events on to the editable activity as onLoadStateChanged(true).
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.bill.list.utils.BillCommonListView;

final class EditableLoadMoreListener implements BillCommonListView.LoadMoreListener {
    final BillListEditableActivity activity;

    EditableLoadMoreListener(BillListEditableActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        this.activity.onLoadStateChanged(true);
    }

    @Override
    public final void onLoadMoreWithState(int state) {
        // Only state 0 starts loading; any other state is ignored.
        if (state == 0) {
            this.activity.onLoadStateChanged(true);
        }
    }
}
