package com.alipay.android.phone.o2o.purchase.goodsdetail.ob.downtimer;

/**
 * One tick of a countdown: when its rows were bound (beganTime, elapsed-realtime ms) and the time
 * the countdown still had at this tick.
 */
public class CountTimerModel {
    public long beganTime;
    public long millisUntilFinished;

    public CountTimerModel(long beganTime, long millisUntilFinished) {
        this.beganTime = beganTime;
        this.millisUntilFinished = millisUntilFinished;
    }
}
