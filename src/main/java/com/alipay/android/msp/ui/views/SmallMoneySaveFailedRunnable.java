package com.alipay.android.msp.ui.views;

/** The small-money switch was not saved: the page is drawn again from its frame (on the UI thread). */
class SmallMoneySaveFailedRunnable implements Runnable {

    private final MspSettingsSmallMoneyPwdFreeFragment mFragment;

    SmallMoneySaveFailedRunnable(MspSettingsSmallMoneyPwdFreeFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void run() {
        if (mFragment.getActivity() != null) {
            mFragment.updateViewData(mFragment.mMspWindowFrame);
        }
    }
}
