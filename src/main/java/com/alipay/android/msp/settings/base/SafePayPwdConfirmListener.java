package com.alipay.android.msp.settings.base;

import com.alipay.android.app.safepaybase.SafeInputContext;
import com.alipay.android.msp.ui.views.MspSettingsPwdInputFragment;
import com.alipay.android.msp.utils.edit.EditTextManager;

/**
 * The settings' password page hears the encrypted pay password: it is kept for the page's business
 * and the page sends it to be checked (in the background).
 */
public class SafePayPwdConfirmListener implements SafeInputContext.OnConfirmListener {

    private final MspSettingsPwdInputFragment mFragment;

    public SafePayPwdConfirmListener(MspSettingsPwdInputFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onUserConfirm(String encryptedPwd) {
        EditTextManager.getEditTextUtils().setText(mFragment.getArguments().getInt("bizId"), encryptedPwd);
        mFragment.executeInBackground();
    }
}
