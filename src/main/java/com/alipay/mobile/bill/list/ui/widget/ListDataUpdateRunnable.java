package com.alipay.mobile.bill.list.ui.widget;

import com.alipay.mobile.bill.list.common.newList.BillMainListAdapter;
import com.alipay.mobilebill.common.service.model.pb.SingleListItem;

import java.util.List;

/**
 * Shows the given records as the list's content (on the UI thread).
 */
final class ListDataUpdateRunnable implements Runnable {
    final BillMainListFragment fragment;
    final List list;

    ListDataUpdateRunnable(BillMainListFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public final void run() {
        this.fragment.mAdapter.monthModels.clear();
        if (this.list != null) {
            BillMainListAdapter.fillMonthModels(this.fragment.mAdapter.monthModels, (List<SingleListItem>) this.list);
        }
        this.fragment.mListView.reloadData();
    }
}
