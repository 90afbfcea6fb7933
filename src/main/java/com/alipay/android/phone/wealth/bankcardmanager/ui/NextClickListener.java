package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.view.View;

/** Next of step one (check the card number) or of step three (sign with the SMS code). */
final class NextClickListener implements View.OnClickListener {
    final AddBankCardStepOneActivity stepOne;
    final AddBankCardStepThreeActivity stepThree;

    NextClickListener(AddBankCardStepOneActivity activity) {
        this.stepOne = activity;
        this.stepThree = null;
    }

    NextClickListener(AddBankCardStepThreeActivity activity) {
        this.stepOne = null;
        this.stepThree = activity;
    }

    @Override
    public void onClick(View v) {
        if (stepOne != null) {
            stepOne.onNextClick();
        } else {
            stepThree.signExpressCard(stepThree.smsCheckCodeBox.getInputBox().getInputedText());
        }
    }
}
