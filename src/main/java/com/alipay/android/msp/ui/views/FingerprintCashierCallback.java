package com.alipay.android.msp.ui.views;

import android.text.TextUtils;

import com.alipay.android.msp.framework.hardwarepay.neo.ISmartPayCashierCallback;

/** Hears how turning the fingerprint pay on went: the row is drawn again (with the error, if any). */
class FingerprintCashierCallback implements ISmartPayCashierCallback {

    private final MspSettingsMainFragment mFragment;

    FingerprintCashierCallback(MspSettingsMainFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onResult(final boolean open, final String message) {
        if (mFragment.getActivity() == null) {
            return;
        }
        mFragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFragment.fingerprintOpen = open;
                if (!open && !TextUtils.isEmpty(message)) {
                    mFragment.showFingerprintError(false, message);
                } else {
                    mFragment.displayFingerprintState();
                }
            }
        });
    }
}
