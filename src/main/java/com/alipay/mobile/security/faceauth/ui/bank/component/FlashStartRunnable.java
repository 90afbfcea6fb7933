package com.alipay.mobile.security.faceauth.ui.bank.component;

import com.alipay.mobile.security.faceauth.widget.FlashSquare;

/** Starts one flash square's flash (showFlashSquare staggers the three). */
final class FlashStartRunnable implements Runnable {
    final SimpleFaceDetectPattern pattern;
    final FlashSquare square;

    FlashStartRunnable(SimpleFaceDetectPattern pattern, FlashSquare square) {
        this.pattern = pattern;
        this.square = square;
    }

    @Override
    public final void run() {
        square.start();
    }
}
