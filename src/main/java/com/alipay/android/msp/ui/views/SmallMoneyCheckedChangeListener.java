package com.alipay.android.msp.ui.views;

import android.widget.CompoundButton;

import com.alipay.android.msp.utils.BlockEditModeUtil;

/**
 * The small-money no-password switch: a change is shown and saved; turning it off while the
 * server warns of it being taken offline asks first. A switch set to what is kept already (the
 * page drawing its state) saves nothing.
 */
class SmallMoneyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final MspSettingsSmallMoneyPwdFreeFragment mFragment;

    SmallMoneyCheckedChangeListener(MspSettingsSmallMoneyPwdFreeFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked == BlockEditModeUtil.getInstance().ismNoPwdCheck()) {
            return;
        }
        if (!isChecked && mFragment.mIsNoPwdShowOffTip) {
            mFragment.showCheckOffDialog();
            return;
        }
        mFragment.onNoPwdCheckedChanged(isChecked);
    }
}
