/*
 * Runnable that shows the transfer screen's empty tip through the superclass, and does nothing if
 * the activity is already finishing.
 */
package com.alipay.android.phone.wealth.tally.activitys;

final class TransferRefreshRunnable
    implements Runnable
{

    final TallyTransferDetailActivity_ activity;

    TransferRefreshRunnable(TallyTransferDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            TallyTransferDetailActivity_.callSuperShowEmptyTip(activity);
        }
    }
}
