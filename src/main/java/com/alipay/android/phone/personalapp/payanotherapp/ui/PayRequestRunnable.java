package com.alipay.android.phone.personalapp.payanotherapp.ui;

/**
 * When run, re-enables the pay button through superEnablePayButton, skipping it once the activity
 * is finishing so a closing screen is left alone.
 */
final class PayRequestRunnable implements Runnable {
    private final PARequestForPayActivity_ activity;

    PayRequestRunnable(final PARequestForPayActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.superEnablePayButton();
        }
    }

}
