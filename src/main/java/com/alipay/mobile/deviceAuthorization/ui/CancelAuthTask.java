package com.alipay.mobile.deviceAuthorization.ui;

/** Cancels the authorization off the main thread. */
final class CancelAuthTask implements Runnable {
    final InsideDetailActivity activity;

    CancelAuthTask(InsideDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.cancelAuth();
    }
}
