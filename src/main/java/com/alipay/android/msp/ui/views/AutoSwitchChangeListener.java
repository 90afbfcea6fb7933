package com.alipay.android.msp.ui.views;

import android.view.View;
import android.widget.CompoundButton;

import com.alipay.android.app.msp.R;
import com.alipay.android.msp.utils.BlockEditModeUtil;

/**
 * The channel switch of the pay order page (checked: the user's own order, shown as the list;
 * unchecked: the channel is chosen for the user): kept as edited (saved on back).
 */
class AutoSwitchChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final MspSettingsChannelFragment mFragment;

    AutoSwitchChangeListener(MspSettingsChannelFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        BlockEditModeUtil.getInstance().setIsAutoChannel(!isChecked);
        int visibility = isChecked ? View.VISIBLE : View.GONE;
        mFragment.channelListView.setVisibility(visibility);
        mFragment.channelListContainer.setVisibility(visibility);
        mFragment.channelStatusText.setText(isChecked ? R.string.qY : R.string.qW);
    }
}
