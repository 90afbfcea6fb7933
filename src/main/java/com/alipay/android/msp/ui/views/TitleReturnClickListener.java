package com.alipay.android.msp.ui.views;

import android.view.View;

/** The pay order page's back arrow: as the back key: the page takes it, else the settings end. */
class TitleReturnClickListener implements View.OnClickListener {

    private final MspSettingsChannelFragment mFragment;

    TitleReturnClickListener(MspSettingsChannelFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!mFragment.onBackPressed() && mFragment.mMspSettingsPresenter != null) {
            mFragment.mMspSettingsPresenter.exitSettings();
        }
    }
}
