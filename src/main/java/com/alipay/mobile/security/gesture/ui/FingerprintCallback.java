/*
 * Passes the fingerprint registration result to
 * FingerPrintSettingActivity.onFingerprintRegisterResult, then tracks it as Y or N after logging
 * the raw value.
 */
package com.alipay.mobile.security.gesture.ui;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.security.gesture.behavior.BehaviorTracker;
import com.alipay.mobile.security.gesture.fingerprint.FingerPrintAuthCallback;

// 指纹注册回调
final class FingerprintCallback implements FingerPrintAuthCallback {
    final FingerPrintSettingActivity activity;

    FingerprintCallback(FingerPrintSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean bl) {
        LoggerFactory.getTraceLogger().info("FingerPrintSettingActivity", "fingerprint do register result=" + bl);
        // Unlike the authentication callback, registration results are never filtered by a
        // verified flag. Every result reaches the activity.
        this.activity.onFingerprintRegisterResult(bl);
        BehaviorTracker.track("UC-ZW-180206-02", "register", bl ? "Y" : "N", null, null);
    }
}
