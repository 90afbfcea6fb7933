/*
 * Background task that runs the transfer screen's statistics query by calling the superclass
 * loadStatistics through the activity's static helper.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import com.googlecode.androidannotations.api.BackgroundExecutor;


final class TransferLoadTask extends BackgroundExecutor.Task
{

    final TallyTransferDetailActivity_ activity;

    TransferLoadTask(TallyTransferDetailActivity_ activity, String s, String s1) {
        super(s, 0, s1);
        this.activity = activity;
    }

    @Override
    public void execute() {
        try {
            TallyTransferDetailActivity_.callSuperLoadStatistics(activity);
        } catch (Throwable t) {
            // Every Throwable, errors included, is passed to the default uncaught handler, so a
            // failure is reported like a crash on this thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
    }
}
