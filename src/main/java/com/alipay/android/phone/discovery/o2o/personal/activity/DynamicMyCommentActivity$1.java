/*
 * Listens for two local refresh actions on behalf of the comment activity and forwards each one to
 * the activity's view delegate.
 */
package com.alipay.android.phone.discovery.o2o.personal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.o2o.comment.personal.delegate.DynamicMyCommentDelegate;

class DynamicMyCommentActivity$1 extends BroadcastReceiver {
    /**
     * The owning activity, read on each broadcast to reach its current delegate.
     */
    final DynamicMyCommentActivity this$0;

    DynamicMyCommentActivity$1(DynamicMyCommentActivity dynamicMyCommentActivity) {
        super();
        this.this$0 = dynamicMyCommentActivity;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while the activity has no delegate are ignored.
        if (this.this$0.viewDelegate != null) {
            // The message refresh passes no data. The appreciate-or-largess change passes the
            // whole intent so the delegate can read its extras. Other actions are ignored.
            if (intent.getAction().equals("com.alipay.android.phone.lorrezo.message.refresh")) {
                ((DynamicMyCommentDelegate) this.this$0.viewDelegate).doMessageBroadcast();
            } else if (intent.getAction().equals("com.alipay.android.phone.lorrezo.appreciate_or_largess.change")) {
                ((DynamicMyCommentDelegate) this.this$0.viewDelegate).doAppreciateOrLargessBroadcast(intent);
            }
        }
    }
}
