package com.alipay.android.phone.wealth.bankcardmanager.ui;

/** The identity check asked for by the sign parameters (code 1138) passed: the request runs again. */
final class InputElementVerifySuccessRunnable implements Runnable {
    final AddBankCardStepOneActivity activity;

    InputElementVerifySuccessRunnable(AddBankCardStepOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onNextClick();
    }
}
