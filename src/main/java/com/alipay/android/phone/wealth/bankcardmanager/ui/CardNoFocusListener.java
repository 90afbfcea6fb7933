package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.view.View;

/** The card number field got the focus: the click is logged, as for the other add-card inputs. */
final class CardNoFocusListener implements View.OnFocusChangeListener {
    final AddBankCardStepOneActivity activity;

    CardNoFocusListener(AddBankCardStepOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.buryPoint("addCardNoView", "inputBox");
        }
    }
}
