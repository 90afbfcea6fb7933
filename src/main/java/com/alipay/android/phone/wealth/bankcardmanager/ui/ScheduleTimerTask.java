package com.alipay.android.phone.wealth.bankcardmanager.ui;

/** Restarts the resend timer of step three on the UI thread. */
final class ScheduleTimerTask implements Runnable {
    final AddBankCardStepThreeActivity_ activity;

    ScheduleTimerTask(AddBankCardStepThreeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AddBankCardStepThreeActivity_.callSuperScheduleTimer(activity);
    }
}
