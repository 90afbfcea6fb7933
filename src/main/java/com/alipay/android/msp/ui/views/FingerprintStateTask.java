package com.alipay.android.msp.ui.views;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.security.mobile.api.AuthenticatorApi;

/**
 * Checks in the background that the fingerprint pay the server calls open still holds on this
 * device (the authenticator keeps the user's pay data); when it does not, the row is drawn off.
 */
class FingerprintStateTask implements Runnable {

    private final MspSettingsMainFragment mFragment;

    FingerprintStateTask(MspSettingsMainFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = mFragment.getActivity();
        if (activity == null || !mFragment.fingerprintOpen) {
            return;
        }
        boolean held;
        try {
            String userId = PhoneCashierMspEngine.getAccountProvider().getUserId();
            held = !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(AuthenticatorApi.getPayAuthData(activity, userId));
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
            return;
        }
        if (!held) {
            LogUtil.record(2, "FingerprintStateTask:run", "fingerprint pay not held on the device");
            mFragment.fingerprintOpen = false;
            mFragment.refreshFingerprintView();
        }
    }
}
