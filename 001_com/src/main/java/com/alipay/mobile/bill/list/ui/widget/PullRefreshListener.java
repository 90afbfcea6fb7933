package com.alipay.mobile.bill.list.ui.widget;

import com.alipay.mobile.antui.basic.AUPullLoadingView;
import com.alipay.mobile.antui.basic.AUPullRefreshView;

/**
 * Pull to refresh: reloads the first page silently (the pull spinner is the only indicator).
 */
final class PullRefreshListener implements AUPullRefreshView.RefreshListener {
    final BillMainListFragment fragment;

    PullRefreshListener(BillMainListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        BillMainListFragment.access$9000(this.fragment);
        this.fragment.onLoadStateChanged(false);
    }

    @Override
    public final AUPullLoadingView getOverView() {
        return null;
    }

    @Override
    public final boolean canRefresh() {
        return true;
    }
}
