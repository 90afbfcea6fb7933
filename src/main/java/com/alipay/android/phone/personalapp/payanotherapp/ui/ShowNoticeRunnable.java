/*
 * Deferred call to PAPrepareToDispatchActivity_.showErrorAlert with the stored message. It runs
 * only while the activity is not finishing, so the alert never targets a closing screen.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

final class ShowNoticeRunnable implements Runnable {
    private final PAPrepareToDispatchActivity_ activity;
    private final String message;

    ShowNoticeRunnable(final PAPrepareToDispatchActivity_ activity, final String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            PAPrepareToDispatchActivity_.showErrorAlert(activity, message);
        }
    }
}
