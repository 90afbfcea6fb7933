package com.alipay.android.phone.falcon.idcard;

/**
 * Run 800 ms after the confirm button moved a two-page capture on to the emblem side: the shot
 * view goes and the scan of side 2 begins.
 */
class SwitchToEmblemSideRunnable implements Runnable {
    final ConfirmCaptureClickListener confirmListener;

    SwitchToEmblemSideRunnable(final ConfirmCaptureClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void run() {
        this.confirmListener.activity.switchPage(false, this.confirmListener.activity.IDCardSide);
        this.confirmListener.activity.startNextTurn();
    }
}
