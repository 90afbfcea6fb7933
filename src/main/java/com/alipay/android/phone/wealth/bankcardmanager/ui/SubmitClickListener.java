package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.view.View;

/** Submit of step two: when every input passes its check, the card is verified by the bank. */
final class SubmitClickListener implements View.OnClickListener {
    final AddBankCardStepTwoActivity activity;

    SubmitClickListener(AddBankCardStepTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AddBankCardStepTwoActivity.checkAllInputs(activity)) {
            activity.verifyExpressCard();
        }
    }
}
