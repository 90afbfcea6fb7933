package com.alipay.mobile.deviceAuthorization.ui;

import com.alipay.mobile.commonui.widget.APOverView;
import com.alipay.mobile.commonui.widget.APPullRefreshView;

/** A pull on the list loads its first page anew; the pull shows its own progress. */
final class RefreshListener implements APPullRefreshView.RefreshListener {
    final AuthAdminActivity activity;

    RefreshListener(AuthAdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.isRefreshing = true;
        activity.pageNum = 0;
        activity.new LoadAuthListTask((byte) 0).execute();
    }

    @Override
    public final APOverView getOverView() {
        return activity.pullRefreshOverView;
    }

    @Override
    public final boolean canRefresh() {
        return true;
    }
}
