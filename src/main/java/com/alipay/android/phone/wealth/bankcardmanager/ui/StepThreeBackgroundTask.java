/*
 * Background task that calls AddBankCardStepThreeActivity_.callSuperRetrySendSms on the given
 * activity. The two strings are passed to the base BackgroundExecutor.Task. Any Throwable is
 * handed to the thread's default uncaught-exception handler instead of leaving execute.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import com.googlecode.androidannotations.api.BackgroundExecutor;

final class StepThreeBackgroundTask extends BackgroundExecutor.Task {
    final AddBankCardStepThreeActivity_ activity;

    StepThreeBackgroundTask(AddBankCardStepThreeActivity_ paramAddBankCardStepThreeActivity_,
            String paramString1, String paramString2) {
        super(paramString1, 0, paramString2);
        this.activity = paramAddBankCardStepThreeActivity_;
    }

    public final void execute() {
        try {
            AddBankCardStepThreeActivity_.callSuperRetrySendSms(this.activity);
        } catch (Throwable localThrowable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                    Thread.currentThread(), localThrowable);
        }
    }
}
