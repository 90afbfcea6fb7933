package com.alipay.android.phone.wealth.bankcardmanager.ui;

/** Starts the progress of step three on the UI thread. */
final class StepThreeStartProgressTask implements Runnable {
    final AddBankCardStepThreeActivity_ activity;

    StepThreeStartProgressTask(AddBankCardStepThreeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AddBankCardStepThreeActivity_.callSuperStartProgress(activity);
    }
}
