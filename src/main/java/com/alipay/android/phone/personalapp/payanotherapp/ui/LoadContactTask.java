/*
 * Background task that runs PAPrepareToDispatchActivity_.checkFriends for the held activity,
 * queued with zero delay under the given id and tag. Any Throwable goes to the default
 * uncaught-exception handler instead of leaving execute.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

import com.googlecode.androidannotations.api.BackgroundExecutor;

final class LoadContactTask extends BackgroundExecutor.Task {
    private final PAPrepareToDispatchActivity_ activity;

    LoadContactTask(final PAPrepareToDispatchActivity_ activity, final String id, final String tag) {
        super(id, 0, tag);
        this.activity = activity;
    }

    @Override
    public void execute() {
        try {
            PAPrepareToDispatchActivity_.checkFriends(activity);
        } catch (final Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
