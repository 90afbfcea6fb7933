/*
 * Runnable that calls start on the presenter's scheduler when it runs. It holds only the
 * presenter.
 */
package com.alipay.android.phone.wallet.buscode;

final class PostCreateRunnable implements Runnable {
    final BusCodePresenter presenter;

    PostCreateRunnable(BusCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.scheduler.start();
    }
}
