/*
 * Watches the remaining-amount input on the balance setting page, keeping the warn text in step
 * with what is typed and clearing a lone zero.
 */
package com.alipay.mobile.fund.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;

final class BalanceInputWatcher implements TextWatcher {
    final FundAutoTransferBalanceSettingActivity activity;

    BalanceInputWatcher(FundAutoTransferBalanceSettingActivity fundAutoTransferBalanceSettingActivity) {
        this.activity = fundAutoTransferBalanceSettingActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (StringUtils.equals("0", this.activity.leftAmountInput.getInputedText())) {
            try {
                // Clearing leaves empty text, which is not "0", so the next callback pass does not
                // clear it again.
                this.activity.leftAmountInput.getEtContent().setText(null);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(FundAutoTransferBalanceSettingActivity.TAG, "{[info=initLeftMoneyIB], [msg = " + e.getMessage() + "]}");
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        String charSequence2 = charSequence.toString();
        // Both checks run, but no string satisfies both: "" or "0" sets the warn text to "0",
        // "120" sets it to "120", and "05" or "1.5" leave it unchanged.
        if (StringUtils.equals("0", charSequence2) || StringUtils.isBlank(charSequence2)) {
            this.activity.setWarnText("0");
        }
        if (charSequence2.matches("[1-9][0-9]*")) {
            this.activity.setWarnText(charSequence2);
        }
    }
}
