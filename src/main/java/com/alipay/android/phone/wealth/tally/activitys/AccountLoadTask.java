/*
 * Background task that loads the account screen's accounts by calling the superclass loader
 * through the activity's static helper.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import com.googlecode.androidannotations.api.BackgroundExecutor;


final class AccountLoadTask extends BackgroundExecutor.Task
{

    final TallyAccountActivity_ activity;

    AccountLoadTask(TallyAccountActivity_ activity, String s, String s1) {
        super(s, 0, s1);
        this.activity = activity;
    }

    @Override
    public void execute() {
        try {
            TallyAccountActivity_.callSuperLoadAccounts(activity);
        } catch (Throwable t) {
            // Every Throwable goes to the default uncaught handler so a failed load is reported
            // like a crash on this thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
    }
}
