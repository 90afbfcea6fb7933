/*
 * Pull-to-refresh hook for the selection list. Pulling is allowed only when the adapter has items
 * and the list view permits it. The overview is a loading view inflated fresh on each call with
 * the bill loading text, and a refresh turns on silent loading before calling onLoadStateChanged
 * with false.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.LayoutInflater;

import com.alipay.mobile.antui.basic.AUPullLoadingView;
import com.alipay.mobile.antui.basic.AUPullRefreshView;
import com.alipay.mobile.bill.list.R;

final class SelectionPullRefreshListener2 implements AUPullRefreshView.RefreshListener {
    final BillListSelectionActivity activity;

    SelectionPullRefreshListener2(BillListSelectionActivity billListSelectionActivity) {
        this.activity = billListSelectionActivity;
    }

    @Override
    public final boolean canRefresh() {
        return !this.activity.adapter.isEmpty() && this.activity.listView.canPullRefresh();
    }

    @Override
    public final AUPullLoadingView getOverView() {
        AUPullLoadingView aUPullLoadingView = (AUPullLoadingView) LayoutInflater.from(this.activity).inflate(com.alipay.mobile.antui.R.layout.au_framework_pullrefresh_overview, null);
        aUPullLoadingView.setIndicatorText(this.activity.getString(R.string.bill_loading));
        return aUPullLoadingView;
    }

    @Override
    public final void onRefresh() {
        BillListSelectionActivity.enableSilentLoading(this.activity);
        this.activity.onLoadStateChanged(false);
    }
}
