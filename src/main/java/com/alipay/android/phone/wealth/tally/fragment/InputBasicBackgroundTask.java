/*
 * A BackgroundExecutor task that, when executed, calls TallyInputBasicFragment_.access$8600 for
 * its fragment with no other arguments.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import com.googlecode.androidannotations.api.BackgroundExecutor;

final class InputBasicBackgroundTask extends BackgroundExecutor.Task {
    final TallyInputBasicFragment_ fragment;

    InputBasicBackgroundTask(TallyInputBasicFragment_ tallyInputBasicFragment_, String id, String serial) {
        super(id, 0, serial);
        this.fragment = tallyInputBasicFragment_;
    }

    @Override
    public final void execute() {
        try {
            TallyInputBasicFragment_.access$8600(this.fragment);
        } catch (Throwable th) {
            // Failures go to the default uncaught exception handler rather than being thrown out
            // of execute.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }
}
