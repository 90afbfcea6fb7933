/*
 * Broadcast receiver that applies a selected topic to the comment page. onReceive does not handle
 * the intent itself. It builds an AspectJ join point, packs the receiver, context, intent and join
 * point into an AjcClosure1, and passes it to AliAspectCenter.doAspect. The handling in
 * onReceive_aroundBody0 runs when that closure's run is invoked.
 */
package com.alipay.android.phone.o2o.comment.publish.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.android.phone.o2o.comment.publish.util.SubmitCommentUtils;
import com.alipay.mobile.aspect.AliAspectCenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SubmitCommentActivity$1 extends BroadcastReceiver {
    /**
     * Static description of onReceive's execution, built once in the static block and reused for
     * every join point.
     */
    private static final JoinPoint.StaticPart ON_RECEIVE_STATIC_PART;
    final SubmitCommentActivity activity;

    static {
           Factory factory = new Factory("SubmitCommentActivity.java", SubmitCommentActivity$1.class);
           ON_RECEIVE_STATIC_PART = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.android.phone.o2o.comment.publish.activity.SubmitCommentActivity$1", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 335);
    }

    SubmitCommentActivity$1(SubmitCommentActivity submitCommentActivity) {
        this.activity = submitCommentActivity;
    }

    /**
     * Acts only on the "NEBULANOTIFY_COMMENT_TOPIC_SELECTED" action. With a non-empty activityId
     * and activityName, it hides the tip, shows the activity view with the formatted name, and
     * stores the id. If either extra is empty, the previous selection is kept.
     */
    static final void onReceive_aroundBody0(SubmitCommentActivity$1 submitCommentActivity$1, Context context, Intent intent, JoinPoint joinPoint) {
         // Calling equals on the constant means a null action simply fails the check.
         if ("NEBULANOTIFY_COMMENT_TOPIC_SELECTED".equals(intent.getAction())) {
                String stringExtra = intent.getStringExtra("activityId");
                String stringExtra2 = intent.getStringExtra("activityName");
                if (!TextUtils.isEmpty(stringExtra) && !TextUtils.isEmpty(stringExtra2)) {
                    // 8 and 0 are View.GONE and View.VISIBLE.
                    submitCommentActivity$1.activity.activityTipView.setVisibility(8);
                    submitCommentActivity$1.activity.activityView.setVisibility(0);
                    submitCommentActivity$1.activity.activityTextView.setText(SubmitCommentUtils.formatActivityText(stringExtra2));
                    submitCommentActivity$1.activity.selectedActivityId = stringExtra;
                }
            }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        JoinPoint makeJP = Factory.makeJP(ON_RECEIVE_STATIC_PART, this, this, context, intent);
        AliAspectCenter aliAspectCenter = AliAspectCenter.aspectOf();
        Object[] objArr = new Object[4];
        objArr[0] = this;
        objArr[1] = context;
        objArr[2] = intent;
        objArr[3] = makeJP;
        // The array slots are filled in the order that the closure's run method reads them back.
        aliAspectCenter.doAspect(new SubmitCommentActivity$1$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
    }
}
