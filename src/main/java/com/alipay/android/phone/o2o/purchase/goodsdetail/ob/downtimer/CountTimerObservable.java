package com.alipay.android.phone.o2o.purchase.goodsdetail.ob.downtimer;

import java.util.Observable;

/** Hands each tick of one countdown timer to every row that shows a remaining time. */
public class CountTimerObservable extends Observable {

    public void onTick(CountTimerModel model) {
        setChanged();
        notifyObservers(model);
    }
}
