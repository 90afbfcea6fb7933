package com.alipay.android.phone.wallet.buscode;

import android.graphics.Bitmap;

/**
 * This class is an inner class for anonymous class LogoLoadListener.
 *
 * @see LogoLoadListener
 */
final class LogoReadyRunnable implements Runnable {
    final LogoLoadListener listener;
    final Bitmap bitmap;

    /**
     * Holds the listener and the loaded bitmap so the card can be shown with its logo once this
     * runs on the main thread.
     */
    LogoReadyRunnable(LogoLoadListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        listener.parent.presenter.installShortcut(listener.parent.card.cardType,
                listener.parent.card.cardTitle, bitmap);
    }
}
