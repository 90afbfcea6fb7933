/*
 * Enables the next button and its container whenever the SMS code box holds any text, and disables
 * both when it is empty. Only onTextChanged does any work.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.alipay.android.phone.wealth.bankcardmanager.util.BankCardLog;

final class SmsCodeTextWatcher implements TextWatcher {
    final AddBankCardStepThreeActivity activity;

    SmsCodeTextWatcher(AddBankCardStepThreeActivity paramAddBankCardStepThreeActivity) {
        this.activity = paramAddBankCardStepThreeActivity;
    }

    public final void afterTextChanged(Editable paramEditable) {
    }

    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1,
            int paramInt2, int paramInt3) {
    }

    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2,
            int paramInt3) {
        if ((paramCharSequence != null) && (paramCharSequence.length() > 0)) {
            // smsState counts non-empty text changes, so typing a 6-digit code one key at a time
            // adds 6; it is logged as autoReadCount. It is unboxed here, so it must be non-null
            // before the first change.
            activity.smsState = Integer.valueOf(activity.smsState.intValue() + 1);
            BankCardLog.logDebug("{[info= mSmsCheckCodeBox], [autoReadCount="
                    + String.valueOf(activity.smsState) + "]}");
            activity.nextContainer.setEnabled(true);
            activity.nextButton.setEnabled(true);
            return;
        }
        activity.nextContainer.setEnabled(false);
        activity.nextButton.setEnabled(false);
    }
}
