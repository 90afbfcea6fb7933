package com.alipay.android.msp.ui.views;

import android.view.View;

/** The password page's back arrow: as the back key: the page takes it, else the settings end. */
class PwdInputBackClickListener implements View.OnClickListener {

    private final MspSettingsPwdInputFragment mFragment;

    PwdInputBackClickListener(MspSettingsPwdInputFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!mFragment.onBackPressed() && mFragment.mMspSettingsPresenter != null) {
            mFragment.mMspSettingsPresenter.exitSettings();
        }
    }
}
