package com.alipay.android.phone.wallet.buscode;

/**
 * Main-thread step that calls onAllLoaded for the enclosing listener's presenter.
 */
final class BusCodePresenter$39$1 implements Runnable {
    final BusCodePresenter$39 parent;

    BusCodePresenter$39$1(BusCodePresenter$39 listener) {
        this.parent = listener;
    }

    @Override
    public final void run() {
        BusCodePresenter.onAllLoaded(parent.presenter);
    }
}
