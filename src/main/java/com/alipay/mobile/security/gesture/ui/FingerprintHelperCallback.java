package com.alipay.mobile.security.gesture.ui;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.security.gesture.fingerprint.FingerPrintAuthCallback;

/** The fingerprint helper's result on the scene setting page: the page shows the modes anew. */
final class FingerprintHelperCallback implements FingerPrintAuthCallback {
    final GestureSceneSettingActivity activity;

    FingerprintHelperCallback(GestureSceneSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean success) {
        LoggerFactory.getTraceLogger().info("GestureSceneSettingActivity", "fingerprint result=" + success);
        this.activity.updateUI();
    }
}
