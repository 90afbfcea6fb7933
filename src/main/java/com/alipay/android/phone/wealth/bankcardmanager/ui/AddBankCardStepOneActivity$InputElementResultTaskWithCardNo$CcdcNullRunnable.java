package com.alipay.android.phone.wealth.bankcardmanager.ui;

/** The card bin check gave no answer: the system error is shown. */
final class AddBankCardStepOneActivity$InputElementResultTaskWithCardNo$CcdcNullRunnable implements Runnable {
    final AddBankCardStepOneActivity$InputElementResultTaskWithCardNo task;
    final AddBankCardStepOneActivity activity;

    AddBankCardStepOneActivity$InputElementResultTaskWithCardNo$CcdcNullRunnable(
            AddBankCardStepOneActivity$InputElementResultTaskWithCardNo task, AddBankCardStepOneActivity activity) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checkCarbinError("SYS_ERROR");
    }
}
