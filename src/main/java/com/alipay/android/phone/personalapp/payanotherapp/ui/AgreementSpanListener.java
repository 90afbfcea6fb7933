package com.alipay.android.phone.personalapp.payanotherapp.ui;

/** Runs after the success toast on the SMS page: the request is sent, so the page closes. */
final class AgreementSpanListener implements Runnable {
    private final PASMSVerificationActivity activity;

    AgreementSpanListener(final PASMSVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
