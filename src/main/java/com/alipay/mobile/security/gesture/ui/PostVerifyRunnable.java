/*
 * Posted runnable that calls callSuperOnValidateSuccess with its two flags, skipping the call if
 * the activity is finishing when it runs.
 */
package com.alipay.mobile.security.gesture.ui;

final class PostVerifyRunnable
implements Runnable {
    final GestureVerifyActivity_ activity;
    final boolean flagA;
    final boolean flagB;

    PostVerifyRunnable(GestureVerifyActivity_ activity, boolean flagA, boolean flagB) {
        this.activity = activity;
        this.flagA = flagA;
        this.flagB = flagB;
    }

    @Override
    public final void run() {
        if (!this.activity.isFinishing()) {
            GestureVerifyActivity_.callSuperOnValidateSuccess(this.activity, this.flagA, this.flagB);
        }
    }
}
