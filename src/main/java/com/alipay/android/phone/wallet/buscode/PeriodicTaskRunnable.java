/*
 * Runnable that calls the presenter's scheduleAutoRefresh each time it runs. It holds no state of
 * its own.
 */
package com.alipay.android.phone.wallet.buscode;

final class PeriodicTaskRunnable implements Runnable {
    final BusCodePresenter presenter;

    PeriodicTaskRunnable(BusCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.scheduleAutoRefresh();
    }
}
