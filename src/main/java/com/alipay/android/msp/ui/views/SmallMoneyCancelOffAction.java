package com.alipay.android.msp.ui.views;

import android.content.DialogInterface;

/** "Cancel" of the dialog that confirms turning small-money no-password off: the switch stays on. */
class SmallMoneyCancelOffAction implements DialogInterface.OnClickListener {

    private final MspSettingsSmallMoneyPwdFreeFragment mFragment;

    SmallMoneyCancelOffAction(MspSettingsSmallMoneyPwdFreeFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mFragment.mNoPwdCheckBox.setChecked(true);
    }
}
