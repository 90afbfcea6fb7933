package com.alipay.android.msp.ui.views;

import android.view.View;

/** The small-money no-password page's back arrow: as the back key: the page takes it, else the settings end. */
class SmallMoneyBackClickListener implements View.OnClickListener {

    private final MspSettingsSmallMoneyPwdFreeFragment mFragment;

    SmallMoneyBackClickListener(MspSettingsSmallMoneyPwdFreeFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!mFragment.onBackPressed() && mFragment.mMspSettingsPresenter != null) {
            mFragment.mMspSettingsPresenter.exitSettings();
        }
    }
}
