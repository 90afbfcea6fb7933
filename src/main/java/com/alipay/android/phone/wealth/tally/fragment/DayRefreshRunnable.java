package com.alipay.android.phone.wealth.tally.fragment;

import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alipay.android.phone.wealth.tally.service.TallyCommandService;

/**
 * Marks the day fragment as refreshing, then asks the command service to update the day scene as a
 * refresh for that fragment's time.
 */
final class DayRefreshRunnable implements Runnable {
    final TallyDayFragment fragment;

    DayRefreshRunnable(TallyDayFragment tallyDayFragment) {
        this.fragment = tallyDayFragment;
    }

    @Override
    public final void run() {
        TallyDayFragment.startRefreshing(this.fragment);
        TallyDayFragment tallyDayFragment = this.fragment;
        TallyCommandService.getInstance().updateScene(TallyConst.SCENECODE.DAY, TallyConst.SUBSCENECODE.REFRESH, tallyDayFragment.time);
    }
}
