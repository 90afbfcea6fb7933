/*
 * Action callback that reaches the presenter through a poll task, reschedules the presenter's poll
 * runner and posts its auto-refresh task to the main thread.
 */
package com.alipay.android.phone.wallet.buscode;

import android.os.Handler;
import android.os.Looper;

final class CodeRefreshTrigger implements BusCodeActivity.ActionCallback {
    final BusCodePresenter.QrPollTask pollTask;

    CodeRefreshTrigger(BusCodePresenter.QrPollTask qrPollTask) {
        this.pollTask = qrPollTask;
    }

    @Override
    public final void onAction() {
        // Restart polling with the configured interval, then refresh on the main thread.
        this.pollTask.presenter.scheduler.cancelTask(this.pollTask.presenter.pollTaskRunner);
        // The interval field is multiplied by 1000 before posting, so a value of 5 is passed as
        // 5000.
        this.pollTask.presenter.scheduler.postTask(this.pollTask.presenter.pollTaskRunner, this.pollTask.presenter.pollIntervalSeconds * 1000, 0);
        // A Handler on the main looper lets this callback run from any thread while the refresh
        // itself runs on the UI thread.
        new Handler(Looper.getMainLooper()).post(this.pollTask.presenter.autoRefreshTask);
    }
}
