/*
 * Background task that passes one string value to FingerPrintVerifyActivity_'s callSuperLogout,
 * queued with zero delay under the caller's id and serial.
 */
package com.alipay.mobile.security.gesture.ui;

import com.googlecode.androidannotations.api.BackgroundExecutor;

final class FingerPrintVerifyValueTask extends BackgroundExecutor.Task {
    final FingerPrintVerifyActivity_ activity;
    final String value;

    FingerPrintVerifyValueTask(FingerPrintVerifyActivity_ activity, String id, String serial, String value) {
        super(id, 0, serial);
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void execute() {
        try {
            FingerPrintVerifyActivity_.callSuperLogout(this.activity, this.value);
            return;
        } catch (Throwable e) {
            // Errors reach the default uncaught exception handler, not the executor.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
