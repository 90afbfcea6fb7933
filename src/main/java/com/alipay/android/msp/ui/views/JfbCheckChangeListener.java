package com.alipay.android.msp.ui.views;

import android.widget.CompoundButton;

import com.alipay.android.msp.utils.BlockEditModeUtil;

/** The points (jfb) switch of the pay order page: its value is kept as edited (saved on back). */
class JfbCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final MspSettingsChannelFragment mFragment;

    JfbCheckChangeListener(MspSettingsChannelFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mFragment.useJfbCheck = isChecked;
        BlockEditModeUtil.getInstance().setmUseJfbCheck(isChecked);
    }
}
