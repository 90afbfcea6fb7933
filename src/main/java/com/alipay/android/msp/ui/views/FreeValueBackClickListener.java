package com.alipay.android.msp.ui.views;

import android.view.View;

/** The no-password amount page's back arrow: as the back key: the page takes it, else the settings end. */
class FreeValueBackClickListener implements View.OnClickListener {

    private final MspSettingsPwdFreeValueFragment mFragment;

    FreeValueBackClickListener(MspSettingsPwdFreeValueFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!mFragment.onBackPressed() && mFragment.mMspSettingsPresenter != null) {
            mFragment.mMspSettingsPresenter.exitSettings();
        }
    }
}
