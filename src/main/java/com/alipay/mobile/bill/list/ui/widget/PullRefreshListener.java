package com.alipay.mobile.bill.list.ui.widget;

import android.view.LayoutInflater;

import com.alipay.mobile.antui.basic.AUPullLoadingView;
import com.alipay.mobile.antui.basic.AUPullRefreshView;

/**
 * Pull to refresh: reloads the first page silently (the pull spinner is the only indicator).
 */
final class PullRefreshListener implements AUPullRefreshView.RefreshListener {
    final BillMainListFragment fragment;
    private AUPullLoadingView overView;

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
        // The framework's pull header, inflated once and kept for every later pull.
        if (this.overView == null) {
            this.overView = (AUPullLoadingView) LayoutInflater.from(this.fragment.mActivity)
                    .inflate(com.alipay.mobile.antui.R.layout.au_framework_pullrefresh_overview, null);
        }
        return this.overView;
    }

    @Override
    public final boolean canRefresh() {
        return true;
    }
}
