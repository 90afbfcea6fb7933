package com.alipay.mobile.security.gesture.ui;

import com.alipay.mobile.security.gesture.behavior.BehaviorTracker;
import com.alipay.mobile.security.gesture.fingerprint.CancelAction;

final class FingerPrintVerifyCallback
implements CancelAction {
    final FingerPrintVerifyActivity activity;

    FingerPrintVerifyCallback(FingerPrintVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        FingerPrintVerifyActivity.stopFingerprintAuth(this.activity);
        this.activity.handleVerifyResult(false);
        BehaviorTracker.track("UC-ZW-180206-06", "authenticate", "C", null, null);
    }

    @Override
    public final void onFallback(int n) {
        FingerPrintVerifyActivity.stopFingerprintAuth(this.activity);
        // 0 表示改用密码验证，其余情况转为手势验证
        if (n == 0) {
            if (this.activity.userInfo != null) {
                if (this.activity.userInfo.isWirelessUser()) {
                    this.activity.showPayPwdDialog(false, this.activity.logonId);
                } else {
                    this.activity.showLoginPwdDialog(false, this.activity.logonId);
                }
            } else {
                this.activity.handleVerifyResult(false);
            }
            BehaviorTracker.track("UC-ZW-180206-06", "authenticate", "L", null, null);
            return;
        }
        FingerPrintVerifyActivity.onFingerprintError(this.activity);
        BehaviorTracker.track("UC-ZW-180206-06", "authenticate", "G", null, null);
    }
}
