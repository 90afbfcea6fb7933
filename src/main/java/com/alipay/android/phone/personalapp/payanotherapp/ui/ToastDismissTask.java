package com.alipay.android.phone.personalapp.payanotherapp.ui;

/** Runs after the success toast: the request is sent, so the page closes. */
final class ToastDismissTask implements Runnable {
    private final PARequestForPayActivity activity;

    ToastDismissTask(final PARequestForPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
