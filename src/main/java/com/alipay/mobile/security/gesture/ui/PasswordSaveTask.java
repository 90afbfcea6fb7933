/*
 * Runs callSuperLogout with the stored password on the BackgroundExecutor. Any Throwable raised
 * there is reported to the default uncaught exception handler.
 */
package com.alipay.mobile.security.gesture.ui;

import com.googlecode.androidannotations.api.BackgroundExecutor;

final class PasswordSaveTask
extends BackgroundExecutor.Task {
    final GestureVerifyActivity_ activity;
    final String password;

    /**
     * The two leading strings and a zero delay configure the Task itself.
     */
    PasswordSaveTask(GestureVerifyActivity_ activity, String string, String string2, String password) {
        super(string, 0, string2);
        this.activity = activity;
        this.password = password;
    }

    @Override
    public final void execute() {
        try {
            GestureVerifyActivity_.callSuperLogout(this.activity, this.password);
        }
        catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
