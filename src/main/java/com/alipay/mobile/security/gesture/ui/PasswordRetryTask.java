/*
 * Runs callSuperValidateLoginPwd with the stored password and flag on the BackgroundExecutor. Any
 * Throwable goes to the default uncaught exception handler.
 */
package com.alipay.mobile.security.gesture.ui;

import com.googlecode.androidannotations.api.BackgroundExecutor;

final class PasswordRetryTask
extends BackgroundExecutor.Task {
    final GestureVerifyActivity_ activity;
    final String password;
    final boolean flag;

    /**
     * The first two strings and a zero delay go to BackgroundExecutor.Task. The password and flag
     * are kept for execute.
     */
    PasswordRetryTask(GestureVerifyActivity_ activity, String string, String string2, String password, boolean flag) {
        super(string, 0, string2);
        this.activity = activity;
        this.password = password;
        this.flag = flag;
    }

    @Override
    public final void execute() {
        try {
            GestureVerifyActivity_.callSuperValidateLoginPwd(this.activity, this.password, this.flag);
        }
        catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
