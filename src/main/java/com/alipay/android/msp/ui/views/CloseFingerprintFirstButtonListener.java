package com.alipay.android.msp.ui.views;

import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.drivers.actions.EventAction;

/**
 * "Turn off" of the dialog that confirms turning the fingerprint pay off: the business is asked
 * to close it; its answer redraws the row (onSaveChangeDataBack).
 */
class CloseFingerprintFirstButtonListener implements DialogInterface.OnClickListener {

    private final MspSettingsMainFragment mFragment;

    CloseFingerprintFirstButtonListener(MspSettingsMainFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EventAction close = new EventAction("/setting/fingerprint");
        JSONObject data = new JSONObject();
        data.put("open", false);
        close.setActionData(data);
        mFragment.processEvent(close);
    }
}
