package com.alipay.android.phone.wealth.bankcardmanager.ui;

/** The identity check that pre-validation asked for failed: no card can be added, the page closes. */
final class MicVerifyFailRunnable implements Runnable {
    final AddBankCardStepOneActivity activity;

    MicVerifyFailRunnable(AddBankCardStepOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
