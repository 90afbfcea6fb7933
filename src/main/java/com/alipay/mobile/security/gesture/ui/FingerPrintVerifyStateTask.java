/*
 * Background task that hands a string value and the fingerPrintOn flag to
 * FingerPrintVerifyActivity_'s callSuperValidateSimplePwd, run with zero delay under the given id
 * and serial, with arguments fixed at construction.
 */
package com.alipay.mobile.security.gesture.ui;

import com.googlecode.androidannotations.api.BackgroundExecutor;

final class FingerPrintVerifyStateTask extends BackgroundExecutor.Task {
    final FingerPrintVerifyActivity_ activity;
    final String value;
    final boolean fingerPrintOn;

    FingerPrintVerifyStateTask(FingerPrintVerifyActivity_ activity, String id, String serial, String value, boolean fingerPrintOn) {
        super(id, 0, serial);
        this.activity = activity;
        this.value = value;
        this.fingerPrintOn = fingerPrintOn;
    }

    @Override
    public final void execute() {
        try {
            FingerPrintVerifyActivity_.callSuperValidateSimplePwd(this.activity, this.value, this.fingerPrintOn);
            return;
        } catch (Throwable e) {
            // A thrown error is forwarded to the default uncaught exception handler for the
            // current thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
