/*
 * Runnable that passes a loaded account list to the account screen's superclass statistics
 * display, doing nothing if the activity is already finishing.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import java.util.List;

final class AccountListUpdateRunnable
    implements Runnable
{

    final TallyAccountActivity_ activity;
    final List list;

    AccountListUpdateRunnable(TallyAccountActivity_ activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            TallyAccountActivity_.callSuperShowStatistics(activity, list);
        }
    }
}
