package com.alipay.android.msp.ui.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * The fingerprint switch takes no tap itself: a tap (its lift) turns the fingerprint pay on or off
 * through the page (taps within a second of the last one are dropped).
 */
class AgreementSpanListener implements View.OnTouchListener {

    private final MspSettingsMainFragment mFragment;

    AgreementSpanListener(MspSettingsMainFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !MspSettingsMainFragment.isFastClick(mFragment)) {
            MspSettingsMainFragment.onFingerprintSwitchClicked(mFragment);
        }
        return true;
    }
}
