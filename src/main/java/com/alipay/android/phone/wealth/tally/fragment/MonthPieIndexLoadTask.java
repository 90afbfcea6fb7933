/*
 * Loads the category data for one pie sector index in the background. The task is scheduled with
 * zero delay under the given id and tag.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import com.googlecode.androidannotations.api.BackgroundExecutor;

final class MonthPieIndexLoadTask extends BackgroundExecutor.Task {
    final TallyMonthWithPieChartFragment_ fragment;
    final int index;

    MonthPieIndexLoadTask(TallyMonthWithPieChartFragment_ fragment, String id, String tag, int index) {
        super(id, 0, tag);
        this.fragment = fragment;
        this.index = index;
    }

    @Override // com.googlecode.androidannotations.api.BackgroundExecutor.Task
    public final void execute() {
        try {
            TallyMonthWithPieChartFragment_.loadCategoryData(this.fragment, this.index);
        } catch (Throwable throwable) {
            // Any throwable goes to the default uncaught exception handler, so it does not vanish
            // on the executor thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
