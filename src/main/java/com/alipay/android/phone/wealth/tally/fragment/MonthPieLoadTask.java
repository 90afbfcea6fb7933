/*
 * Runs the pie chart fragment's data load as a background executor task under the given id and
 * tag, with zero delay.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import com.googlecode.androidannotations.api.BackgroundExecutor;

final class MonthPieLoadTask extends BackgroundExecutor.Task {
    final TallyMonthWithPieChartFragment_ fragment;

    MonthPieLoadTask(TallyMonthWithPieChartFragment_ fragment, String id, String tag) {
        super(id, 0, tag);
        this.fragment = fragment;
    }

    @Override // com.googlecode.androidannotations.api.BackgroundExecutor.Task
    public final void execute() {
        try {
            TallyMonthWithPieChartFragment_.loadData(this.fragment);
        } catch (Throwable throwable) {
            // Failures are passed to the default uncaught exception handler, so they do not
            // disappear inside the executor.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
