/*
 * Calls AlipayDetectTask.showRetryTip for the task held by a ShowTipRunnable, which posts this
 * runnable one second after it runs. It does nothing if that task's faceCircle is null at run
 * time.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

final class RetryTipRunnable implements Runnable {

    final ShowTipRunnable tipTask;

    RetryTipRunnable(ShowTipRunnable tipTask) {
        this.tipTask = tipTask;
    }

    @Override
    public final void run() {
        if (tipTask.detectTask.faceCircle != null) {
            AlipayDetectTask.showRetryTip(tipTask.detectTask);
        }
    }
}
