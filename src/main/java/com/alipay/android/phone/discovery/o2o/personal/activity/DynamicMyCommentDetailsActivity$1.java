/*
 * Forwards the appreciate-or-largess change broadcast to the comment-details activity's delegate
 * and passes the intent along.
 */
package com.alipay.android.phone.discovery.o2o.personal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.discovery.o2o.personal.delegate.DynamicMyCommentDetailsDelegate;

class DynamicMyCommentDetailsActivity$1 extends BroadcastReceiver {
    /**
     * The owning activity, whose delegate is looked up on each broadcast.
     */
    final DynamicMyCommentDetailsActivity this$0;

    DynamicMyCommentDetailsActivity$1(DynamicMyCommentDetailsActivity dynamicMyCommentDetailsActivity) {
        super();
        this.this$0 = dynamicMyCommentDetailsActivity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only this action is handled; any other action is ignored.
        if (intent.getAction().equals("com.alipay.android.phone.lorrezo.appreciate_or_largess.change")) {
            ((DynamicMyCommentDetailsDelegate) this.this$0.viewDelegate).doAppreciateOrLargessBroadcast(intent);
        }
    }
}
