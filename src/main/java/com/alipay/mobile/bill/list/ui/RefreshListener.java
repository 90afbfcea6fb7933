package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.commonui.widget.APOverView;
import com.alipay.mobile.commonui.widget.APPullRefreshView;

/** Pulling the list down loads its first page again from the server. */
final class RefreshListener implements APPullRefreshView.RefreshListener {
    final BillListActivity activity;

    RefreshListener(BillListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.forceRemote = true;
        activity.refreshList();
    }

    @Override
    public final APOverView getOverView() {
        return activity.refreshOverView;
    }

    @Override
    public final boolean canRefresh() {
        return true;
    }
}
