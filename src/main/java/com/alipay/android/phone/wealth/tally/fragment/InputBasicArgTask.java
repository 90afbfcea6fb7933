/*
 * A BackgroundExecutor task that holds two strings and a flag and, when executed, passes them with
 * its fragment to TallyInputBasicFragment_.access$8700.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import com.googlecode.androidannotations.api.BackgroundExecutor;

final class InputBasicArgTask extends BackgroundExecutor.Task {
    final String first;
    final String second;
    final boolean flag;
    final TallyInputBasicFragment_ fragment;

    InputBasicArgTask(TallyInputBasicFragment_ tallyInputBasicFragment_, String id, String serial, String first, String second, boolean flag) {
        super(id, 0, serial);
        this.fragment = tallyInputBasicFragment_;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    @Override
    public final void execute() {
        try {
            TallyInputBasicFragment_.access$8700(this.fragment, this.first, this.second, this.flag);
        } catch (Throwable th) {
            // Any Throwable from the call goes to the default uncaught exception handler rather
            // than leaving execute.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }
}
