package com.alipay.android.msp.ui.views;

import android.view.View;

/** The password input's focus: the keypad's place shows while the input has it. */
class PwdInputFocusChangeListener implements View.OnFocusChangeListener {

    private final MspSettingsPwdInputFragment mFragment;

    PwdInputFocusChangeListener(MspSettingsPwdInputFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (mFragment.keypadContainer != null) {
            mFragment.keypadContainer.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        }
    }
}
