/*
 * Posted runnable that passes a MobileSecurityResult and flag to callSuperOnValidateSixPwdFail,
 * unless the activity is already finishing.
 */
package com.alipay.mobile.security.gesture.ui;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

final class MobileSecurityResultRunnable
implements Runnable {
    final GestureVerifyActivity_ activity;
    final MobileSecurityResult result;
    final boolean flag;

    MobileSecurityResultRunnable(GestureVerifyActivity_ activity, MobileSecurityResult result, boolean flag) {
        this.activity = activity;
        this.result = result;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // The check runs at execution time, since the activity can finish between posting and
        // running.
        if (!this.activity.isFinishing()) {
            GestureVerifyActivity_.callSuperOnValidateSixPwdFail(this.activity, this.result, this.flag);
        }
    }
}
