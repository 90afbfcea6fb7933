package com.alipay.android.phone.wallet.buscode;

/**
 * Starts the presenter's scheduler when posted.
 */
final class BusCodePresenter$32 implements Runnable {
    final BusCodePresenter presenter;

    BusCodePresenter$32(BusCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.scheduler.start();
    }
}
