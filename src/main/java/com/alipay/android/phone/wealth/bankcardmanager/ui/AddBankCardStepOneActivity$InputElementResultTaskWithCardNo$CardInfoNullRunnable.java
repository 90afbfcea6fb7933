package com.alipay.android.phone.wealth.bankcardmanager.ui;

/** The card info check gave no answer: the system error is shown. */
final class AddBankCardStepOneActivity$InputElementResultTaskWithCardNo$CardInfoNullRunnable implements Runnable {
    final AddBankCardStepOneActivity$InputElementResultTaskWithCardNo task;
    final AddBankCardStepOneActivity activity;

    AddBankCardStepOneActivity$InputElementResultTaskWithCardNo$CardInfoNullRunnable(
            AddBankCardStepOneActivity$InputElementResultTaskWithCardNo task, AddBankCardStepOneActivity activity) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checkCarbinError("SYS_ERROR");
    }
}
