package com.alipay.android.phone.wealth.bankcardmanager.ui;

/** Stops the progress of step three on the UI thread. */
final class StopProgressTask implements Runnable {
    final AddBankCardStepThreeActivity_ activity;

    StopProgressTask(AddBankCardStepThreeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AddBankCardStepThreeActivity_.callSuperStopProgress(activity);
    }
}
