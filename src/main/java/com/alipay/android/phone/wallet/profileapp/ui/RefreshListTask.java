package com.alipay.android.phone.wallet.profileapp.ui;

/** MomentsMgmActivity.refreshList on the main thread, unless the page is finishing. */
final class RefreshListTask implements Runnable {
    private final MomentsMgmActivity_ activity;

    RefreshListTask(MomentsMgmActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.superRefreshList();
        }
    }
}
