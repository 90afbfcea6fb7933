/*
 * Background task that carries a message into PAPrepareToDispatchActivity_.checkPeerPayer for the
 * held activity, queued with zero delay under the given id and tag. Throwables from the check go
 * to the default uncaught-exception handler, together with the current thread.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

import com.googlecode.androidannotations.api.BackgroundExecutor;

final class RunPayTask extends BackgroundExecutor.Task {
    private final PAPrepareToDispatchActivity_ activity;
    private final String message;

    RunPayTask(final PAPrepareToDispatchActivity_ activity, final String id, final String tag, final String message) {
        super(id, 0, tag);
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void execute() {
        try {
            PAPrepareToDispatchActivity_.checkPeerPayer(activity, message);
        } catch (final Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
