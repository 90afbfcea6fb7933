package com.alipay.android.phone.discovery.o2o.detail.helper;

import android.os.CountDownTimer;

/**
 * CountDownTimer that forwards its ticks and finish to a callback. With a null callback, the
 * countdown runs without any effect.
 */
public class O2OTimeCount extends CountDownTimer {

    private CountDownCallBack callBack;


    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public O2OTimeCount(long millisInFuture, long countDownInterval, CountDownCallBack callBack) {
        super(millisInFuture, countDownInterval);
        this.callBack = callBack;
    }


    @Override
    public void onFinish() {
        if (callBack != null) {
            callBack.onFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (callBack != null) {
            callBack.onTick(millisUntilFinished);
        }
    }


    public interface CountDownCallBack {
        void onFinish();

        void onTick(long millisUntilFinished);
    }


}
