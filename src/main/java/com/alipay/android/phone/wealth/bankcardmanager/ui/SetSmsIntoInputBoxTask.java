package com.alipay.android.phone.wealth.bankcardmanager.ui;

/** Fills the read SMS code into step three on the UI thread. */
final class SetSmsIntoInputBoxTask implements Runnable {
    final AddBankCardStepThreeActivity_ activity;
    final String checkCode;

    SetSmsIntoInputBoxTask(AddBankCardStepThreeActivity_ activity, String checkCode) {
        this.activity = activity;
        this.checkCode = checkCode;
    }

    @Override
    public void run() {
        AddBankCardStepThreeActivity_.callSuperSetSmsIntoInputBox(activity, checkCode);
    }
}
