package com.alipay.android.phone.falcon.idcard;

/**
 * Run 800 ms after the confirm button moved a two-page capture on to the emblem side: the shot
 * view goes and the scan of side 2 begins.
 */
class IdCardPhoto$5$1 implements Runnable {
    final IdCardPhoto$5 this$1;

    IdCardPhoto$5$1(final IdCardPhoto$5 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        this.this$1.this$0.switchPage(false, this.this$1.this$0.IDCardSide);
        this.this$1.this$0.startNextTurn();
    }
}
