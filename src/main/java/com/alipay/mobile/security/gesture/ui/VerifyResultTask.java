/*
 * Runs callSuperShowLoginApp with the stored password and two flags on the BackgroundExecutor. Any
 * Throwable raised there is reported to the default uncaught exception handler.
 */
package com.alipay.mobile.security.gesture.ui;

import com.googlecode.androidannotations.api.BackgroundExecutor;

final class VerifyResultTask
extends BackgroundExecutor.Task {
    final GestureVerifyActivity_ activity;
    final String password;
    final boolean flag;
    final boolean flagSecond;

    /**
     * The first two strings and a zero delay configure BackgroundExecutor.Task. The password and
     * both flags are kept only for execute.
     */
    VerifyResultTask(GestureVerifyActivity_ activity, String string, String string2, String password, boolean flag, boolean flagSecond) {
        super(string, 0, string2);
        this.activity = activity;
        this.password = password;
        this.flag = flag;
        this.flagSecond = flagSecond;
    }

    @Override
    public final void execute() {
        try {
            GestureVerifyActivity_.callSuperShowLoginApp(this.activity, this.password, this.flag, this.flagSecond);
        }
        catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
