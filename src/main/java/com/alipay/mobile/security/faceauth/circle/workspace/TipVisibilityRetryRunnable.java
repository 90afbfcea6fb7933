/*
 * Calls AlipayDetectTask.showRetryTip for the task of a TipVisibilityRunnable, which posts this
 * runnable one second after each of its runs. It is skipped when that task's faceCircle is null at
 * run time.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

final class TipVisibilityRetryRunnable implements Runnable {
    final TipVisibilityRunnable tipVisibilityTask;

    TipVisibilityRetryRunnable(TipVisibilityRunnable tipVisibilityTask) {
        this.tipVisibilityTask = tipVisibilityTask;
    }

    @Override
    public final void run() {
        if (tipVisibilityTask.detectTask.faceCircle != null) {
            AlipayDetectTask.showRetryTip(tipVisibilityTask.detectTask);
        }
    }
}
