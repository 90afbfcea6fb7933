package com.alipay.android.phone.wallet.profileapp.ui;

/** MomentsMgmActivity.notifyAdapterChanged on the main thread, unless the page is finishing. */
final class NotifyAdapterChangedTask implements Runnable {
    private final MomentsMgmActivity_ activity;

    NotifyAdapterChangedTask(MomentsMgmActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.superNotifyAdapterChanged();
        }
    }
}
