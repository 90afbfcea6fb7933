/*
 * Runs callSuperLogoutTaobaoSso for a GestureVerifyActivity_ on the BackgroundExecutor. Any
 * Throwable is handed to the thread's default uncaught exception handler rather than being
 * swallowed.
 */
package com.alipay.mobile.security.gesture.ui;

import com.googlecode.androidannotations.api.BackgroundExecutor;

final class CheckLockTask
extends BackgroundExecutor.Task {
    final GestureVerifyActivity_ activity;

    /**
     * The two strings and a zero delay go unchanged to BackgroundExecutor.Task.
     */
    CheckLockTask(GestureVerifyActivity_ activity, String string, String string2) {
        super(string, 0, string2);
        this.activity = activity;
    }

    @Override
    public final void execute() {
        try {
            GestureVerifyActivity_.callSuperLogoutTaobaoSso(this.activity);
        }
        catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
