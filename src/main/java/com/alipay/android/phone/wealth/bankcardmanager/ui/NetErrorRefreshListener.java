package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.view.View;

/** The net error view's refresh asks again for the block of the page shown. */
final class NetErrorRefreshListener implements View.OnClickListener {
    final BacklogActivity activity;

    NetErrorRefreshListener(BacklogActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.requestBacklog(this.activity.mCurrentPageIndex, this.activity.seedIndex);
    }
}
