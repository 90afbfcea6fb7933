/*
 * Receives the order refresh broadcast for the order activity and passes the intent's orderId
 * extra to the activity's delegate.
 */
package com.alipay.android.phone.discovery.o2o.personal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.o2o.comment.personal.delegate.DynamicMyOrderDelegate;

class OrderRefreshReceiver extends BroadcastReceiver {
    final DynamicMyOrderActivity activity;

    OrderRefreshReceiver(DynamicMyOrderActivity dynamicMyOrderActivity) {
        super();
        this.activity = dynamicMyOrderActivity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both the action and a live delegate are checked first. The orderId extra can be null if
        // the sender leaves it out.
        if (intent.getAction().equals("com.alipay.android.phone.lorrezo.myorder.refresh") && this.activity.viewDelegate != null) {
            // Any exception from the delegate is caught and dropped, so a failed refresh never
            // escapes onReceive.
            try {
                ((DynamicMyOrderDelegate) this.activity.viewDelegate).onReceiveBroadcast(intent.getStringExtra("orderId"));
            } catch (Exception e) {
            }
        }
    }
}
