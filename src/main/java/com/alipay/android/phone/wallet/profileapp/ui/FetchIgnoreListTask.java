package com.alipay.android.phone.wallet.profileapp.ui;

import com.googlecode.androidannotations.api.BackgroundExecutor;

/** MomentsMgmActivity.fetchIgnoreList on the background executor. */
final class FetchIgnoreListTask extends BackgroundExecutor.Task {
    private final MomentsMgmActivity_ activity;

    FetchIgnoreListTask(MomentsMgmActivity_ activity, String id, String serial) {
        super(id, 0, serial);
        this.activity = activity;
    }

    @Override
    public void execute() {
        try {
            activity.superFetchIgnoreList();
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
