package com.alipay.android.msp.ui.views;

import android.view.View;

/** The main page's back arrow: as the back key, the page takes it first, else the settings end. */
class ReturnTipClickListener implements View.OnClickListener {

    private final MspSettingsMainFragment mFragment;

    ReturnTipClickListener(MspSettingsMainFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!mFragment.onBack() && mFragment.mMspSettingsPresenter != null) {
            mFragment.mMspSettingsPresenter.exitSettings();
        }
    }
}
