package com.alipay.android.phone.wealth.bankcardmanager.ui;

import com.alipay.mobilewealth.biz.service.gw.pb.bank.PreValidateResultPB;

/** The identity check that pre-validation asked for passed: step one goes on with the result. */
final class MicVerifySuccessRunnable implements Runnable {
    final AddBankCardStepOneActivity activity;
    final PreValidateCallback callback;
    final PreValidateResultPB result;

    MicVerifySuccessRunnable(AddBankCardStepOneActivity activity, PreValidateCallback callback,
                             PreValidateResultPB result) {
        this.activity = activity;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.onPreValidated(result);
    }
}
