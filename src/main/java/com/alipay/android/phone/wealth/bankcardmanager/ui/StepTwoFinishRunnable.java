/*
 * Runnable that calls callSuperStopProgress on the step-two activity, skipping the call once the
 * activity is finishing.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

final class StepTwoFinishRunnable implements Runnable {
    final AddBankCardStepTwoActivity_ activity;

    StepTwoFinishRunnable(AddBankCardStepTwoActivity_ paramAddBankCardStepTwoActivity_) {
        this.activity = paramAddBankCardStepTwoActivity_;
    }

    public final void run() {
        if (!this.activity.isFinishing())
            AddBankCardStepTwoActivity_.callSuperStopProgress(this.activity);
    }
}
