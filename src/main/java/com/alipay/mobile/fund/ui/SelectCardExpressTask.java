/*
 * Runs the select card page's signExpressCard in the background with the stored Bundle and
 * NewExpressCardCallback.
 */
package com.alipay.mobile.fund.ui;

import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.card.NewExpressCardCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor.Task;

final class SelectCardExpressTask extends Task {
    final FundSelectCardActivity_ activity;
    final Bundle bundle;
    final NewExpressCardCallback callback;

    SelectCardExpressTask(FundSelectCardActivity_ fundSelectCardActivity_, String str, String str2, Bundle bundle, NewExpressCardCallback newExpressCardCallback) {
        // The two strings go to the base Task unchanged, with 0 as the delay.
        super(str, 0, str2);
        this.activity = fundSelectCardActivity_;
        this.bundle = bundle;
        this.callback = newExpressCardCallback;
    }

    @Override
    public final void execute() {
        try {
            this.activity.signExpressCard(this.bundle, this.callback);
        } catch (Throwable th) {
            // Forwarding to the default uncaught exception handler keeps a failure in
            // signExpressCard from vanishing silently inside the executor.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }
}
