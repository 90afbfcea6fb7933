package com.alipay.android.phone.wealth.bankcardmanager.ui;

/** Runs step one's progress start on the UI thread. */
final class StartProgressTask implements Runnable {
    final AddBankCardStepOneActivity_ activity;

    StartProgressTask(AddBankCardStepOneActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AddBankCardStepOneActivity_.callSuperStartProgress(activity);
    }
}
