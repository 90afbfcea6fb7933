package com.alipay.android.msp.ui.views;

/** The first show of the page after its view was made: the fingerprint row is drawn from its state. */
class RefreshTimer implements Runnable {

    private final MspSettingsMainFragment mFragment;

    RefreshTimer(MspSettingsMainFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void run() {
        mFragment.refreshFingerprintView();
    }
}
