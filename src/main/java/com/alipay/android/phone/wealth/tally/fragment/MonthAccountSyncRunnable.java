/*
 * Reloads the month account statistics, then reports the bill/month scene to the command service
 * along with the fragment's time. The two steps run in that order.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alipay.android.phone.wealth.tally.service.TallyCommandService;

final class MonthAccountSyncRunnable implements Runnable {
    final TallyMonthAccountFragment fragment;

    MonthAccountSyncRunnable(TallyMonthAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.fragment.loadStatistics();
        TallyCommandService.getInstance().updateScene(TallyConst.SCENECODE.BILL, TallyConst.SUBSCENECODE.MONTH, this.fragment.time);
    }
}
