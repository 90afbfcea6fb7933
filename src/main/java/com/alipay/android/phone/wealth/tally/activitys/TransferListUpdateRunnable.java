/*
 * Runnable that passes a statistics list to the transfer screen's superclass showStatistics; it is
 * skipped once the activity is finishing, so a closing screen gets no late update.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import java.util.List;

final class TransferListUpdateRunnable
    implements Runnable
{

    final TallyTransferDetailActivity_ activity;
    final List list;

    TransferListUpdateRunnable(TallyTransferDetailActivity_ activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            TallyTransferDetailActivity_.callSuperShowStatistics(activity, list);
        }
    }
}
