/*
 * Runnable that stops the main screen's loading state through the superclass, unless the activity
 * is already finishing.
 */
package com.alipay.android.phone.wealth.tally.activitys;

final class MainRefreshRunnable
    implements Runnable
{

    final TallyMainActivity_ activity;

    MainRefreshRunnable(TallyMainActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            TallyMainActivity_.callSuperStopLoading(activity);
        }
    }
}
