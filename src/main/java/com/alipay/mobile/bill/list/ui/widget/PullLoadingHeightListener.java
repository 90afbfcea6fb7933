package com.alipay.mobile.bill.list.ui.widget;

import com.alipay.mobile.antui.basic.AUPullRefreshView;

/**
 * When the pull header changes height, the status holder and loading tip follow the headers.
 */
final class PullLoadingHeightListener implements AUPullRefreshView.LoadingHeightChangeListener {
    final BillMainListFragment fragment;

    PullLoadingHeightListener(BillMainListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChangeHeight(int height, boolean finished) {
        this.fragment.adjustLoadingMargin();
    }
}
