/*
 * Receives the fingerprint authentication result for FingerPrintVerifyActivity. It passes the
 * result to handleVerifyResult only while the activity is not yet marked verified, then tracks the
 * outcome as Y or N.
 */
package com.alipay.mobile.security.gesture.ui;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.security.gesture.behavior.BehaviorTracker;
import com.alipay.mobile.security.gesture.fingerprint.FingerPrintAuthCallback;

final class FingerPrintAuthenticateCallback
implements FingerPrintAuthCallback {
    final FingerPrintVerifyActivity activity;

    FingerPrintAuthenticateCallback(FingerPrintVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean bl) {
        LoggerFactory.getTraceLogger().info("FingerPrintVerifyActivity", "fingerprint do authenticate result=" + bl);
        // The cancel and fallback paths set verified, so a result arriving after them is tracked
        // but not handled.
        if (!this.activity.verified) {
            this.activity.handleVerifyResult(bl);
        }
        BehaviorTracker.track("UC-ZW-180206-06", "authenticate", bl ? "Y" : "N", null, null);
    }
}
