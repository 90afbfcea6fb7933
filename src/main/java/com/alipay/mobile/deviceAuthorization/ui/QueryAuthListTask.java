package com.alipay.mobile.deviceAuthorization.ui;

/** Queries the page's authorizations off the main thread. */
final class QueryAuthListTask implements Runnable {
    final OtpInsideManageActivity activity;

    QueryAuthListTask(OtpInsideManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.doQuery();
    }
}
