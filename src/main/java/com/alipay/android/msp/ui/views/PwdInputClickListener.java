package com.alipay.android.msp.ui.views;

import android.view.View;

/** A tap on the password input: it takes the focus (the keypad shows). */
class PwdInputClickListener implements View.OnClickListener {

    private final MspSettingsPwdInputFragment mFragment;

    PwdInputClickListener(MspSettingsPwdInputFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        v.requestFocus();
        if (mFragment.keypadContainer != null) {
            mFragment.keypadContainer.setVisibility(View.VISIBLE);
        }
    }
}
