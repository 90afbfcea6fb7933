/*
 * Background task that runs GestureActivity_.verifyGesture with the stored value and the
 * isShowDialog and checkMode flags, queued with zero delay under the caller's id and serial; all
 * arguments are captured when the task is built.
 */
package com.alipay.mobile.security.gesture.ui;

import com.googlecode.androidannotations.api.BackgroundExecutor;

final class GestureActivityVerifyTask extends BackgroundExecutor.Task {
    final GestureActivity_ activity;
    final String value;
    final boolean isShowDialog;
    final boolean checkMode;

    GestureActivityVerifyTask(GestureActivity_ activity, String id, String serial, String value, boolean isShowDialog, boolean checkMode) {
        super(id, 0, serial);
        this.activity = activity;
        this.value = value;
        this.isShowDialog = isShowDialog;
        this.checkMode = checkMode;
    }

    @Override
    public final void execute() {
        try {
            GestureActivity_.verifyGesture(this.activity, this.value, this.isShowDialog, this.checkMode);
            return;
        } catch (Throwable e) {
            // Any Throwable from verification is sent to the default uncaught exception handler.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
