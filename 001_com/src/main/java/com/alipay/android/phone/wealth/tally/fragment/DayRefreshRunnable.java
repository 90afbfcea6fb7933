package com.alipay.android.phone.wealth.tally.fragment;

import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alipay.android.phone.wealth.tally.service.TallyCommandService;

/**
 * Runs access$8700 on the day fragment, then asks the command service to update the day scene as a
 * refresh for that fragment's time.
 */
final class DayRefreshRunnable implements Runnable {
    final TallyDayFragment fragment;

    DayRefreshRunnable(TallyDayFragment tallyDayFragment) {
        this.fragment = tallyDayFragment;
    }

    @Override
    public final void run() {
        TallyDayFragment.access$8700(this.fragment);
        TallyDayFragment tallyDayFragment = this.fragment;
        TallyCommandService.getInstance().updateScene(TallyConst.SCENECODE.DAY, TallyConst.SUBSCENECODE.REFRESH, tallyDayFragment.time);
    }
}
