package com.alipay.android.msp.ui.views;

import android.content.DialogInterface;

/** "OK" of the dialog that confirms turning small-money no-password off: it is turned off and saved. */
class SmallMoneyConfirmOffAction implements DialogInterface.OnClickListener {

    private final MspSettingsSmallMoneyPwdFreeFragment mFragment;

    SmallMoneyConfirmOffAction(MspSettingsSmallMoneyPwdFreeFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mFragment.onNoPwdCheckedChanged(false);
    }
}
