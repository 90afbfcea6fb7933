package com.alipay.android.msp.ui.views;

import android.view.View;

/** The deduct page's back arrow: as the back key: the page takes it, else the settings end. */
class BackClickListener implements View.OnClickListener {

    private final MspSettingsDeductFragment mFragment;

    BackClickListener(MspSettingsDeductFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!mFragment.onBackPressed() && mFragment.mMspSettingsPresenter != null) {
            mFragment.mMspSettingsPresenter.exitSettings();
        }
    }
}
