/*
 * Relays each RecyclerView scroll event to the registered java.util.Observer instances. The
 * constructor attaches a scroll listener, and onScrolled calls notifyObservers on an Observable
 * subclass. When the last observer is deleted, the listener is detached, and only a new instance
 * attaches one again.
 */
package com.alipay.android.phone.o2o.common.mistaddon.mayaview;

import android.support.v7.widget.RecyclerView;

import com.alipay.mobile.common.utils.LogCatUtil;

import java.util.Observable;
import java.util.Observer;

public class LottieRelatedRecycleView {
    public static final String TAG = "lottieImpl";
    private MyObservale observable;
    private RecyclerView recycleView;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            observable.notifyObservers();
        }
    };

    /**
     * bind lottie view and recycle list view
     */
    public LottieRelatedRecycleView(RecyclerView recycleView) {
        recycleView.addOnScrollListener(scrollListener);
        observable = new MyObservale();
        this.recycleView = recycleView;
    }

    public void addObserver(Observer observer) {
        LogCatUtil.info(TAG, "bind recycleView add observer");
        observable.addObserver(observer);
    }

    public void deleteObserver(Observer observer) {
        observable.deleteObserver(observer);
        // Observers are counted after the removal, so deleting an observer that was never added
        // can also detach the listener once none remain.
        if (observable.countObservers() == 0) {
            recycleView.removeOnScrollListener(scrollListener);
        }
    }

    private static class MyObservale extends Observable {

        @Override
        public void notifyObservers() {
            LogCatUtil.info(TAG, "bind recycleView notify observers");
            // Observable notifies only while its changed flag is set, so the flag is set on every
            // call; observers then get update with a null argument.
            super.setChanged();
            super.notifyObservers();
        }
    }

}
