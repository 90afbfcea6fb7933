package com.alipay.android.msp.ui.views;

import android.content.DialogInterface;

/** "Cancel" of the dialog that confirms turning the fingerprint pay off: the row shows it on again. */
class CloseFingerprintSecondButtonListener implements DialogInterface.OnClickListener {

    private final MspSettingsMainFragment mFragment;

    CloseFingerprintSecondButtonListener(MspSettingsMainFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mFragment.refreshFingerprintView();
    }
}
