package com.alipay.android.phone.wealth.bankcardmanager.ui;

/** The card bin check refused the card: its messages tell why. */
final class AddBankCardStepOneActivity$InputElementResultTaskWithCardNo$CcdcNotValidRunnable implements Runnable {
    final AddBankCardStepOneActivity$InputElementResultTaskWithCardNo task;
    final AddBankCardStepOneActivity activity;

    AddBankCardStepOneActivity$InputElementResultTaskWithCardNo$CcdcNotValidRunnable(
            AddBankCardStepOneActivity$InputElementResultTaskWithCardNo task, AddBankCardStepOneActivity activity) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onCheckCardBinError(task.ccdcResult.json);
    }
}
