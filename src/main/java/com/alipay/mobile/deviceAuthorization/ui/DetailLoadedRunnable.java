package com.alipay.mobile.deviceAuthorization.ui;

/** Posted once the detail is shown: from then on the page's actions are handled. */
final class DetailLoadedRunnable implements Runnable {
    final AuthDetailsInfoActivity activity;

    DetailLoadedRunnable(AuthDetailsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.hasResult = true;
    }
}
