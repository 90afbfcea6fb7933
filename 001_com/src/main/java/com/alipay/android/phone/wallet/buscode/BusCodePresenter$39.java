package com.alipay.android.phone.wallet.buscode;

import android.os.Looper;

import com.alipay.android.phone.wallet.buscode.network.CompletionGate;

/**
 * Makes sure onAllLoaded runs on the main thread. It is called directly when already there and
 * posted through the activity otherwise.
 */
final class BusCodePresenter$39 implements CompletionGate.CompletionListener {
    final BusCodePresenter presenter;

    BusCodePresenter$39(BusCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onComplete() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            BusCodePresenter.onAllLoaded(presenter);
        } else {
            presenter.activity.runOnMainThread(new BusCodePresenter$39$1(this));
        }
    }
}
