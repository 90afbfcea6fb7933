/*
 * Background task that runs FingerPrintVerifyActivity_'s callSuperLogoutTaobaoSso off the calling
 * thread, with zero delay, under the id and serial its creator supplies.
 */
package com.alipay.mobile.security.gesture.ui;

import com.googlecode.androidannotations.api.BackgroundExecutor;

final class FingerPrintVerifyInitTask extends BackgroundExecutor.Task {
    final FingerPrintVerifyActivity_ activity;

    FingerPrintVerifyInitTask(FingerPrintVerifyActivity_ activity, String id, String serial) {
        super(id, 0, serial);
        this.activity = activity;
    }

    @Override
    public final void execute() {
        try {
            FingerPrintVerifyActivity_.callSuperLogoutTaobaoSso(this.activity);
            return;
        } catch (Throwable e) {
            // Any Throwable goes to the default uncaught exception handler so the failure is
            // reported rather than lost inside the executor.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
