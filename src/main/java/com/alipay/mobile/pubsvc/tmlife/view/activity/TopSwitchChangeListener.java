package com.alipay.mobile.pubsvc.tmlife.view.activity;

import android.widget.CompoundButton;

import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.pubsvc.app.util.AppUtil;

/**
 * The settings page's pin-to-top switch: the state lives in the local cache of the followed
 * TM-life apps, which the page reads it back from.
 */
final class TopSwitchChangeListener implements CompoundButton.OnCheckedChangeListener {

    final TMLifeSettingActivity activity;

    TopSwitchChangeListener(TMLifeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DaoHelper.getTMLifeAppInfoDao().updateTopSwitch(activity.publicId, AppUtil.getUserId(), isChecked);
    }
}
