/*
 * Runs pull-to-refresh for the editable activity. It allows a pull only when the adapter has items
 * and the list view agrees, supplies the indicator view, and restarts the request when a refresh
 * fires.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.LayoutInflater;

import com.alipay.mobile.antui.basic.AUPullLoadingView;
import com.alipay.mobile.antui.basic.AUPullRefreshView;
import com.alipay.mobile.bill.list.R;

final class EditableRefreshListener implements AUPullRefreshView.RefreshListener {
    final BillListEditableActivity activity;

    EditableRefreshListener(BillListEditableActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean canRefresh() {
        // An empty adapter blocks pull-to-refresh whatever canPullRefresh returns.
        return !this.activity.adapter.isEmpty() && this.activity.listView.canPullRefresh();
    }

    @Override
    public final AUPullLoadingView getOverView() {
        // Inflates a new indicator view on each call, with no parent, and labels it with the
        // loading string.
        AUPullLoadingView overView = (AUPullLoadingView) LayoutInflater.from(this.activity).inflate(com.alipay.mobile.antui.R.layout.au_framework_pullrefresh_overview, null);
        overView.setIndicatorText(this.activity.getString(R.string.bill_loading));
        return overView;
    }

    @Override
    public final void onRefresh() {
        this.activity.onRequestStart();
        // The false argument here sets refresh apart from load-more, which passes true.
        this.activity.onLoadStateChanged(false);
    }
}
