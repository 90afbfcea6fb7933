/*
 * Updates the authentication dialog's tip to a verifying message when a fingerprint sensor status
 * broadcast carries status value 2. Other values leave the tip unchanged.
 */
package com.alipay.android.phone.seauthenticator.iotauth.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

final class FingerprintStatusReceiver extends BroadcastReceiver {

    final FingerAuthRecommendActivity activity;

    FingerprintStatusReceiver(FingerAuthRecommendActivity activity){
        super();
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        // Bundle.getInt returns 0 for a missing key, so a broadcast without the status extra is
        // ignored.
        if (intent.getExtras().getInt("com.alipay.security.mobile.alipayauthenticatorservice.broadcast.FINGERPRINTSENSOR_STATUS_VALUE") == 2) {
            activity.authDialog.updateTips("正在校验指纹", Color.BLACK);
        }
    }
}
