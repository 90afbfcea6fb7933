package com.alipay.mobile.deviceAuthorization.ui;

/** Shows the list's rows after a page is loaded. */
final class RefreshRunnable implements Runnable {
    final AuthAdminActivity activity;

    RefreshRunnable(AuthAdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.adapter.notifyDataSetChanged();
    }
}
