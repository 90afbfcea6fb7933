package com.alipay.android.phone.wallet.buscode;

import android.graphics.Bitmap;

/**
 * This class is an inner class for anonymous class BusCodePresenter$27$1.
 *
 * @see BusCodePresenter$27$1
 */
final class BusCodePresenter$27$1$1 implements Runnable {
    final BusCodePresenter$27$1 listener;
    final Bitmap bitmap;

    /**
     * Holds the listener and the loaded bitmap so the card can be shown with its logo once this
     * runs on the main thread.
     */
    BusCodePresenter$27$1$1(BusCodePresenter$27$1 listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        BusCodePresenter.showCardWithLogo(listener.parent.presenter, listener.parent.card.cardType,
                listener.parent.card.cardTitle, bitmap);
    }
}
