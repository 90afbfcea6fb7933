/*
 * Finishes the open-envelope activity; exit() posts it with runOnUiThread so that callers on any
 * thread can close the screen.
 */
package com.alipay.android.phone.wallet.goldword.open.view;

final class ExitRunnable implements Runnable {
    final OpenEnvelopeActivity activity;

    ExitRunnable(OpenEnvelopeActivity openEnvelopeActivity) {
        this.activity = openEnvelopeActivity;
    }

    public final void run() {
        this.activity.finish();
    }
}
