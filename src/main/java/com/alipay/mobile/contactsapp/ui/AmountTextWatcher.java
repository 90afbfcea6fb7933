/*
 * Keeps ChargeFundActivity.amount and its confirm button in step with the amount field.
 * MoneyChecker processes the new text first. An empty field then zeroes the amount and disables
 * the button.
 */
package com.alipay.mobile.contactsapp.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.alipay.mobile.contactsapp.utils.MoneyChecker;

final class AmountTextWatcher extends MoneyChecker {
    private final ChargeFundActivity activity;

    AmountTextWatcher(ChargeFundActivity activity, EditText editText) {
        super(editText);
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        double inputAmount = 0.0d;
        // inputText and getAmount are read from MoneyChecker only after this call.
        super.afterTextChanged(s);
        if (TextUtils.isEmpty(inputText)) {
            activity.amount = 0.0d;
            activity.confirmButton.setEnabled(false);
            return;
        }
        // Re-parses only when the amount has changed. Unparseable text gives 0. Values above
        // 1,000,000 (for example 2000000) keep the previous amount and disable the button.
        if (activity.amount != getAmount()) {
            try {
                inputAmount = Double.valueOf(inputText).doubleValue();
            } catch (Exception e) {
            }
            if (inputAmount <= 1000000.0d) {
                activity.amount = inputAmount;
            } else {
                activity.confirmButton.setEnabled(false);
                return;
            }
        }
        // Also reached when the amount is unchanged. For example, unparseable text stores 0 and
        // still enables the button; SubmitClickListener rejects it because it is below 0.01.
        activity.confirmButton.setEnabled(true);
    }
}
