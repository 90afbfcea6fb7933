package com.alipay.ccrapp.util;

import android.text.TextUtils;

import com.alipay.mobile.commonui.widget.APInputBox;

/** Before a repayment: the typed amount is put in its clean form (as BankCardUtils reads it). */
public class AmountClearRunnable implements Runnable {
    private final APInputBox inputBox;

    public AmountClearRunnable(APInputBox inputBox) {
        this.inputBox = inputBox;
    }

    @Override
    public void run() {
        String amount = BankCardUtils.getFormattedAmount(inputBox);
        if (!TextUtils.isEmpty(amount) && !amount.equals(inputBox.getInputedText())) {
            inputBox.setText(amount);
        }
    }
}
