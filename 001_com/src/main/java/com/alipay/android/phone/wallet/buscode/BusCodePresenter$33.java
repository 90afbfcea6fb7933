package com.alipay.android.phone.wallet.buscode;

/**
 * Schedules the automatic code refresh again when run.
 */
final class BusCodePresenter$33 implements Runnable {
    final BusCodePresenter presenter;

    BusCodePresenter$33(BusCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        BusCodePresenter.scheduleAutoRefresh(presenter);
    }
}
