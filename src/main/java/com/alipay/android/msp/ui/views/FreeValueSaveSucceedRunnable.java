package com.alipay.android.msp.ui.views;

import com.alipay.android.msp.utils.BackKeyHandleHelper;

/** The chosen no-password amount was saved: the amount page goes back (on the UI thread). */
class FreeValueSaveSucceedRunnable implements Runnable {

    private final MspSettingsPwdFreeValueFragment mFragment;

    FreeValueSaveSucceedRunnable(MspSettingsPwdFreeValueFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void run() {
        if (mFragment.getActivity() != null) {
            BackKeyHandleHelper.handleBack(mFragment.getFragmentManager());
        }
    }
}
