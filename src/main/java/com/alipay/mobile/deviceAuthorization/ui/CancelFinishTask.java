package com.alipay.mobile.deviceAuthorization.ui;

/**
 * After a cancel succeeded: the page closes with result 1, which tells the list page to drop the
 * authorization.
 */
final class CancelFinishTask implements Runnable {
    final InsideDetailActivity activity;

    CancelFinishTask(InsideDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.setResult(1);
        activity.finish();
    }
}
