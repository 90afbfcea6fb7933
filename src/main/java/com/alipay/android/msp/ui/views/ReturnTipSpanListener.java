package com.alipay.android.msp.ui.views;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.drivers.actions.EventAction;

/** The main page's bracelet row: the business opens the bracelet pay's settings. */
class ReturnTipSpanListener implements View.OnClickListener {

    private final MspSettingsMainFragment mFragment;

    ReturnTipSpanListener(MspSettingsMainFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (MspSettingsMainFragment.isFastClick(mFragment)) {
            return;
        }
        EventAction action = new EventAction("/setting/wear");
        JSONObject data = new JSONObject();
        data.put("type", "bracelet");
        action.setActionData(data);
        mFragment.processEvent(action);
    }
}
