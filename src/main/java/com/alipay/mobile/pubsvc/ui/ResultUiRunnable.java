package com.alipay.mobile.pubsvc.ui;

/**
 * The account service told of a follow change: the page shows the account again.
 */
final class ResultUiRunnable implements Runnable {
    final FunctionSettingActivity activity;

    ResultUiRunnable(FunctionSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshAccountInfo();
    }
}
