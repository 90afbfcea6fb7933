/*
 * Gate listener that starts the card list queries when initialization completes. It calls
 * queryCardLists directly if already on the main thread, and otherwise posts it to the UI thread
 * through InitCompleteRunnable.
 */
package com.alipay.android.phone.wallet.buscode;

import android.os.Looper;

import com.alipay.android.phone.wallet.buscode.network.CompletionGate;

final class InitCompleteListener implements CompletionGate.CompletionListener {
    final BusCodePresenter presenter;

    InitCompleteListener(BusCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onComplete() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            presenter.queryCardLists();
        } else {
            presenter.activity.runOnUiThread(new InitCompleteRunnable(this));
        }
    }
}
