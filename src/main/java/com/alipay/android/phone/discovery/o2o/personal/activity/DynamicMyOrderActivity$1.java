package com.alipay.android.phone.discovery.o2o.personal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.o2o.comment.personal.delegate.DynamicMyOrderDelegate;

class DynamicMyOrderActivity$1 extends BroadcastReceiver {
    final DynamicMyOrderActivity this$0;

    DynamicMyOrderActivity$1(DynamicMyOrderActivity dynamicMyOrderActivity) {
        super();
        this.this$0 = dynamicMyOrderActivity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception from the delegate's refresh is swallowed, so a failed refresh cannot crash
        // the receiver.
        if (intent.getAction().equals("com.alipay.android.phone.lorrezo.myorder.refresh") && this.this$0.viewDelegate != null) {
            try {
                ((DynamicMyOrderDelegate) this.this$0.viewDelegate).onReceiveBroadcast(intent.getStringExtra("orderId"));
            } catch (Exception e) {
            }
        }
    }
}
