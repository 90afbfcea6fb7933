package com.alipay.android.phone.wealth.bankcardmanager.ui;

/** The card info check refused the card: its messages tell why. */
final class AddBankCardStepOneActivity$InputElementResultTaskWithCardNo$CardInfoNotValidatedRunnable implements Runnable {
    final AddBankCardStepOneActivity$InputElementResultTaskWithCardNo task;
    final AddBankCardStepOneActivity activity;

    AddBankCardStepOneActivity$InputElementResultTaskWithCardNo$CardInfoNotValidatedRunnable(
            AddBankCardStepOneActivity$InputElementResultTaskWithCardNo task, AddBankCardStepOneActivity activity) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onCheckCardBinError(task.cardValidateJson);
    }
}
