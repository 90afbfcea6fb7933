/*
 * Receives the fingerprint check result for GestureActivity: on success it authenticates the
 * activity in fingerprint mode, and in every case it logs the outcome as a behavior event, "Y" for
 * success and "N" for failure.
 */
package com.alipay.mobile.security.gesture.ui;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.security.AuthenticateMode;
import com.alipay.mobile.security.gesture.behavior.BehaviorTracker;
import com.alipay.mobile.security.gesture.fingerprint.FingerPrintAuthCallback;

final class FingerPrintAuthResultListener implements FingerPrintAuthCallback {
    final GestureActivity activity;
    
    FingerPrintAuthResultListener(GestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean success) {
        LoggerFactory.getTraceLogger().info("GestureActivity", "fingerprint authenticate onResult, reslut=" + success);
        // A failed scan does not call back into the activity; only the behavior log below records
        // it.
        if (success) {
            this.activity.authenticate(AuthenticateMode.FINGERPRINT);
        }
        BehaviorTracker.logBehavior("UC-ZW-180206-04", "authenticate", success ? "Y" : "N", null, null);
    }
}
