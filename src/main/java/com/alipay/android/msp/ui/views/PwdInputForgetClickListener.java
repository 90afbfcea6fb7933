package com.alipay.android.msp.ui.views;

import android.view.View;

import com.alipay.android.msp.drivers.actions.EventAction;

/** The password page's hint ("forgot the password?"): the business opens the password's reset. */
class PwdInputForgetClickListener implements View.OnClickListener {

    private final MspSettingsPwdInputFragment mFragment;

    PwdInputForgetClickListener(MspSettingsPwdInputFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        mFragment.processEvent(new EventAction("/setting/findpwd"));
    }
}
