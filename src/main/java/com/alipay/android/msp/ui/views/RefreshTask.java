package com.alipay.android.msp.ui.views;

/** Draws the fingerprint row again from its state (on the UI thread). */
class RefreshTask implements Runnable {

    private final MspSettingsMainFragment mFragment;

    RefreshTask(MspSettingsMainFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void run() {
        if (mFragment.getActivity() != null && mFragment.fingerprintBlock != null) {
            mFragment.displayFingerprintState();
        }
    }
}
