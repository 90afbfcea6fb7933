package com.alipay.android.msp.framework.hardwarepay.neo.fingerprint;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.android.msp.utils.LogUtil;

/** Updates the fingerprint pay's authenticator: its update address is opened for the user. */
public class FingerprintCashierUpdate {

    private static final FingerprintCashierUpdate INSTANCE = new FingerprintCashierUpdate();

    public static FingerprintCashierUpdate getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the update address (a forced update must be had before the fingerprint pay is used;
     * a Samsung device's address is its own store's).
     */
    public void startUpdate(Activity activity, String url, boolean forceUpdate, boolean isSamsung) {
        LogUtil.record(2, "FingerprintCashierUpdate:startUpdate", "force=" + forceUpdate + " samsung=" + isSamsung);
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }
}
