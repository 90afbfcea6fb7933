/*
 * Applies a topic chosen elsewhere to the activity row of NewSubmitCommentUserThirdBO. onReceive
 * wraps the call in an AspectJ join point and hands it to AliAspectCenter with a closure, and the
 * closure runs onReceiveBody, which does the actual work. Because it writes the BO's
 * package-private views and selection fields directly, it must stay in the same package.
 */
package com.alipay.android.phone.o2o.comment.publish.businessobject;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.aspect.AliAspectCenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TopicSelectedReceiver extends android.content.BroadcastReceiver {
    private static final JoinPoint.StaticPart onReceiveStaticPart;
    final NewSubmitCommentUserThirdBO bo;

    static {
        // Join-point metadata is built once when the class loads and reused for every broadcast.
        Factory factory = new Factory("NewSubmitCommentUserThirdBO.java", TopicSelectedReceiver.class);
        onReceiveStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onReceive",
                        "com.alipay.android.phone.o2o.comment.publish.businessobject.NewSubmitCommentUserThirdBO$1",
                        "android.content.Context:android.content.Intent", "context:intent", "", "void"), 103);
    }

    TopicSelectedReceiver(NewSubmitCommentUserThirdBO bo) {
        this.bo = bo;
    }

    static final void onReceiveBody(TopicSelectedReceiver receiver, Context context, Intent intent,
                                    JoinPoint point) {
        if ("NEBULANOTIFY_COMMENT_TOPIC_SELECTED".equals(intent.getAction())) {
            String id = intent.getStringExtra("activityId");
            String name = intent.getStringExtra("activityName");
            // Both extras must be non-empty; otherwise the current selection and views are left as
            // they are. Example: activityId "7" with activityName "Brunch" shows "#Brunch#" and
            // stores both values.
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
                receiver.bo.activityTip.setVisibility(View.GONE);
                receiver.bo.activityNameWrap.setVisibility(View.VISIBLE);
                receiver.bo.activityArrow.setVisibility(View.GONE);
                receiver.bo.activityName.setText(NewSubmitCommentUserThirdBO.formatActivityName(name));

                receiver.bo.selectedActivityId = id;
                receiver.bo.selectedActivityName = name;
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        JoinPoint point = Factory.makeJP(onReceiveStaticPart, this, this, context, intent);
        AliAspectCenter center = AliAspectCenter.aspectOf();
        // The argument order must match what TopicSelectedReceiverAjcClosure1.run reads back.
        Object[] args = {this, context, intent, point};
        center.doAspect(new TopicSelectedReceiverAjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
