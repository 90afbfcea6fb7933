/*
 * Task for the AndroidAnnotations BackgroundExecutor that runs the day fragment's loadFlows body
 * through callSuperLoadFlows. Any throwable is passed to the default uncaught-exception handler
 * with the current thread.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import com.googlecode.androidannotations.api.BackgroundExecutor.Task;

final class FragmentBackgroundTask extends Task {
    final TallyDayFragment_ fragment;

    FragmentBackgroundTask(TallyDayFragment_ tallyDayFragment, String taskId, String serial) {
        // The delay is 0, and the serial string passed in groups this task with others that share
        // it.
        super(taskId, 0, serial);
        this.fragment = tallyDayFragment;
    }

    @Override
    public final void execute() {
        try {
            TallyDayFragment_.callSuperLoadFlows(this.fragment);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
