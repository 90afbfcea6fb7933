/*
 * Background task that carries a string value and two flags to FingerPrintVerifyActivity_'s
 * callSuperShowLoginApp, running it with zero delay under the supplied id and serial; the final
 * fields fix the arguments when the task is created.
 */
package com.alipay.mobile.security.gesture.ui;

import com.googlecode.androidannotations.api.BackgroundExecutor;

final class FingerPrintVerifyOptionsTask extends BackgroundExecutor.Task {
    final FingerPrintVerifyActivity_ activity;
    final String value;
    final boolean taobaoSso;
    final boolean recoverable;

    FingerPrintVerifyOptionsTask(FingerPrintVerifyActivity_ activity, String id, String serial, String value, boolean taobaoSso, boolean recoverable) {
        super(id, 0, serial);
        this.activity = activity;
        this.value = value;
        this.taobaoSso = taobaoSso;
        this.recoverable = recoverable;
    }

    @Override
    public final void execute() {
        try {
            FingerPrintVerifyActivity_.callSuperShowLoginApp(this.activity, this.value, this.taobaoSso, this.recoverable);
            return;
        } catch (Throwable e) {
            // Failures are passed to the process-wide default handler instead of being swallowed.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
