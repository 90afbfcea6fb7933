/*
 * Click handler that starts fingerprint authentication from the recommend screen. After logging
 * the click, it passes the activity's context, dialog and manager to access$8800 and registers a
 * new status receiver for identify-change broadcasts. It then calls access$8600 with the user id,
 * installs a result callback and finally starts authentication.
 */
package com.alipay.android.phone.seauthenticator.iotauth.recommend;

import android.app.Activity;
import android.view.View;

import com.alipay.security.mobile.alipayauthenticatorservice.fingerprint.util.FingerprintBroadcastUtil;
import com.alipay.security.mobile.util.AlipayWalletUtil;

final class FingerAuthRecommendClickListener implements View.OnClickListener {
    final FingerAuthRecommendActivity activity;
    FingerAuthRecommendClickListener(FingerAuthRecommendActivity activity){
        this.activity = activity;
    }
    public final void onClick(View v) {
        AlipayWalletUtil.logStub(769, 0L, "DESC:CLICKED", "");

        FingerAuthRecommendActivity.access$8800((Activity) activity.context, activity.authDialog, activity.authManager);

        activity.statusReceiver = new FingerprintStatusReceiver(activity);
        activity.registerReceiver(activity.statusReceiver, FingerprintBroadcastUtil.getIdentifyChangeBroadcastFilter());

        FingerAuthRecommendActivity.access$8600(activity, activity.context, activity.userId);

        // The callback is stored on the activity before startAuth is called, so it is in place
        // when authentication begins.
        activity.authCallback = new FingerAuthResultCallback(FingerAuthRecommendClickListener.this);

        activity.startAuth();
    }
}
