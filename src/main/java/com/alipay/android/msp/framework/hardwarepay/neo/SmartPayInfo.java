package com.alipay.android.msp.framework.hardwarepay.neo;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.security.mobile.api.AuthenticatorApi;

/**
 * What smart pay the signed-in user has open on this device, for the page it is attached to: the
 * fingerprint pay (the device's authenticator holds the user's pay data) and a wearable's pay.
 * It is read when a page attaches it.
 */
public class SmartPayInfo {

    private boolean fingerprintOpen;
    private boolean wearableOpen;
    private Activity attached;

    /** Binds the info to the page and reads the user's smart pay state. */
    public void attach(Activity activity) {
        attached = activity;
        try {
            String userId = PhoneCashierMspEngine.getAccountProvider().getUserId();
            fingerprintOpen = !TextUtils.isEmpty(userId)
                    && !TextUtils.isEmpty(AuthenticatorApi.getPayAuthData(activity, userId));
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
            fingerprintOpen = false;
        }
        // No wearable's pay is bound through this device's authenticator.
        wearableOpen = false;
    }

    /** Unbinds the info from the page (only the page it was attached to). */
    public void detach(Activity activity) {
        if (attached == activity) {
            attached = null;
        }
    }

    public boolean isFingerprintOpen() {
        return fingerprintOpen;
    }

    public boolean isWearableOpen() {
        return wearableOpen;
    }
}
