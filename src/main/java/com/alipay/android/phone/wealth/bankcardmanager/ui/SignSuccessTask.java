package com.alipay.android.phone.wealth.bankcardmanager.ui;

/** Shows the signing success of step three on the UI thread. */
final class SignSuccessTask implements Runnable {
    final AddBankCardStepThreeActivity_ activity;
    final String appExtInfo;

    SignSuccessTask(AddBankCardStepThreeActivity_ activity, String appExtInfo) {
        this.activity = activity;
        this.appExtInfo = appExtInfo;
    }

    @Override
    public void run() {
        AddBankCardStepThreeActivity_.callSuperSignExpressCardSuccess(activity, appExtInfo);
    }
}
