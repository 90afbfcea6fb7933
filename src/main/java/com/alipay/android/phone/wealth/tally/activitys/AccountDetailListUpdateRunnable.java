/*
 * Runnable that carries an account list to the account detail screen and hands it to the
 * superclass list display on the thread that runs it.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import java.util.List;

final class AccountDetailListUpdateRunnable
    implements Runnable
{

    final TallyAccountDetailActivity_ activity;
    final List list;

    AccountDetailListUpdateRunnable(TallyAccountDetailActivity_ activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        // Skipped once the activity is finishing, so a closing screen is not redrawn with late
        // data.
        if (!activity.isFinishing()) {
            TallyAccountDetailActivity_.invokeSuperShowAccountList(activity, list);
        }
    }
}
