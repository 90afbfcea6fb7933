/*
 * Receives the string from the automatic SMS reader and hands it unchanged to the step-three
 * activity, which puts it into its input box.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import com.alipay.mobile.framework.service.ext.security.AutoReadSmsCheckCodeCallBack;

final class AutoReadSmsCallback implements AutoReadSmsCheckCodeCallBack {
    final AddBankCardStepThreeActivity activity;

    AutoReadSmsCallback(AddBankCardStepThreeActivity paramAddBankCardStepThreeActivity) {
        this.activity = paramAddBankCardStepThreeActivity;
    }

    public final void OnAutoReadSms(String paramString) {
        this.activity.setSmsIntoInputBox(paramString);
    }
}
