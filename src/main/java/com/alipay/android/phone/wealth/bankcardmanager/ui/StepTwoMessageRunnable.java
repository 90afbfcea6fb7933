/*
 * Runnable that passes the stored message to
 * AddBankCardStepTwoActivity_.callSuperSignExpressCardSuccess, unless the activity is already
 * finishing when it runs.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

final class StepTwoMessageRunnable implements Runnable {
    final AddBankCardStepTwoActivity_ activity;

    final String message;

    StepTwoMessageRunnable(AddBankCardStepTwoActivity_ paramAddBankCardStepTwoActivity_,
            String paramString) {
        this.activity = paramAddBankCardStepTwoActivity_;
        this.message = paramString;
    }

    public final void run() {
        if (!this.activity.isFinishing())
            AddBankCardStepTwoActivity_.callSuperSignExpressCardSuccess(this.activity, this.message);
    }
}
