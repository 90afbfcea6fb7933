/*
 * Handles the user leaving fingerprint verification. Cancel reports a failed result. Fallback with
 * 0 opens a password dialog, and any other value moves to the next verification. Both paths set
 * verified first, which keeps a later authentication result from being handled, and each tracks
 * its own outcome letter.
 */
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
        this.activity.verified = true;
        this.activity.handleVerifyResult(false);
        BehaviorTracker.track("UC-ZW-180206-06", "authenticate", "C", null, null);
    }

    @Override
    public final void onFallback(int n) {
        this.activity.verified = true;
        // 0 表示改用密码验证，其余情况转为手势验证
        if (n == 0) {
            // Wireless users get the pay-password dialog and others the login-password dialog.
            // With no userInfo, verification simply fails.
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
        this.activity.jumpNextVerification();
        BehaviorTracker.track("UC-ZW-180206-06", "authenticate", "G", null, null);
    }
}
