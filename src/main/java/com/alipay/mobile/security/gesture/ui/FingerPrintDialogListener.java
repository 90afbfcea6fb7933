/*
 * Handles the fingerprint dialog's cancel and fallback choices for GestureActivity, logging each
 * under the same behavior event id the result listener uses, with "C" for cancel, "L" for the
 * login path and "G" for the gesture path.
 */
package com.alipay.mobile.security.gesture.ui;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.security.gesture.behavior.BehaviorTracker;
import com.alipay.mobile.security.gesture.fingerprint.CancelAction;

final class FingerPrintDialogListener implements CancelAction {
    final GestureActivity activity;

    FingerPrintDialogListener(GestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        BehaviorTracker.logBehavior("UC-ZW-180206-04", "authenticate", "C", null, null);
    }

    @Override
    public final void onFallback(int choice) {
        // Choice 0 opens login with the activity's stored logonId; any other value is taken as the
        // gesture option and is only logged, leaving the activity untouched.
        if (choice == 0) {
            LoggerFactory.getTraceLogger().info("GestureActivity", "fingerprint authenticate dialog verify login pwd onclick");
            this.activity.goLogin2(this.activity.logonId, false);
            BehaviorTracker.logBehavior("UC-ZW-180206-04", "authenticate", "L", null, null);
            return;
        }
        LoggerFactory.getTraceLogger().info("GestureActivity", "fingerprint authenticate dialog verify gesture onclick");
        BehaviorTracker.logBehavior("UC-ZW-180206-04", "authenticate", "G", null, null);
    }
}
