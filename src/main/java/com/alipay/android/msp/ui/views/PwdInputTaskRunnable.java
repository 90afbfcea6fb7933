package com.alipay.android.msp.ui.views;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.drivers.actions.EventAction;
import com.alipay.android.msp.drivers.actions.MspEventCreator;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.msp.utils.edit.EditTextManager;

/**
 * Sends the encrypted pay password typed on the password page to be checked: the page's check
 * action (its frame's auth action) goes to the business with the password; the business answers
 * with the settings' detail frame. The typed input is cleared.
 */
class PwdInputTaskRunnable implements Runnable {

    private final MspSettingsPwdInputFragment mFragment;

    PwdInputTaskRunnable(MspSettingsPwdInputFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void run() {
        String pwd = EditTextManager.getEditTextUtils().getText(mFragment.mBizId);
        EditTextManager.getEditTextUtils().clear(mFragment.mBizId);
        if (TextUtils.isEmpty(pwd) || mFragment.mAuthAction == null) {
            LogUtil.record(2, "PwdInputTaskRunnable:run", "no password or no check action");
            return;
        }
        JSONObject action = mFragment.mAuthAction.clone();
        JSONObject param = new JSONObject();
        param.put("pwd", pwd);
        action.put("param", param);
        MspEventCreator.get();
        EventAction event = MspEventCreator.createEventAction(action);
        mFragment.processEvent(event);
    }
}
