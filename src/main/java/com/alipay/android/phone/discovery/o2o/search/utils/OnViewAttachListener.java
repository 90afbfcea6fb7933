/*
 * Ties a BroadcastReceiver to a view's attachment. The constructor subscribes to the view's attach
 * events. On attach, the receiver is registered with LocalBroadcastManager for the search pause
 * and resume actions; on detach, it is unregistered. The ImageView constructor builds a
 * GifControlReceiver for that view.
 */
package com.alipay.android.phone.discovery.o2o.search.utils;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;

public class OnViewAttachListener implements View.OnAttachStateChangeListener {
    private BroadcastReceiver receiver;

    public OnViewAttachListener(View view,BroadcastReceiver receiver){
        this.receiver = receiver;
        // Registration happens only on the next attach event, so a view that is already attached
        // gets no receiver until it attaches again.
        view.addOnAttachStateChangeListener(this);
    }

    public OnViewAttachListener(ImageView view){
        receiver = new GifControlReceiver(view);
        view.addOnAttachStateChangeListener(this);
    }
    @Override
    public void onViewAttachedToWindow(View v) {
        final IntentFilter intentFilter = new IntentFilter("com.alipay.android.phone.discovery.o2o.search.pause");
        intentFilter.addAction("com.alipay.android.phone.discovery.o2o.search.resume");
        LocalBroadcastManager.getInstance(v.getContext()).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Unregistering on detach stops a view that has left its window from still reacting to
        // pause and resume broadcasts.
        LocalBroadcastManager.getInstance(v.getContext()).unregisterReceiver(receiver);
    }
}
