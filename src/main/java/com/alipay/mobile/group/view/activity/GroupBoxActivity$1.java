/*
 * Broadcast receiver owned by GroupBoxActivity for its local broadcasts. onReceive hands its work
 * to the aspect center as a closure with a join point. handleIntent holds the handling: it picks
 * one of three actions and then updates the header count, reloads the boxes or removes a box
 * through the activity's presenter.
 */
package com.alipay.mobile.group.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.group.db.table.GroupBox;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GroupBoxActivity$1 extends BroadcastReceiver {
    private static final JoinPoint.StaticPart onReceiveJoinPoint;
    /**
     * The owning activity, whose header and presenter are read when a broadcast arrives.
     */
    final GroupBoxActivity this$0;

    static {
        Factory factory = new Factory("GroupBoxActivity.java", GroupBoxActivity$1.class);
        onReceiveJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.mobile.group.view.activity.GroupBoxActivity$1", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 61);
    }

    GroupBoxActivity$1(GroupBoxActivity groupBoxActivity) {
        this.this$0 = groupBoxActivity;
    }

    /**
     * Null intents and unknown actions are ignored. The first action is the activity's class name.
     * Its messageNum extra, 0 when absent, is widened to long and shown in the header, and any
     * failure is logged.
     */
    static final void handleIntent(GroupBoxActivity$1 receiver, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("com.alipay.mobile.group.view.activity.GroupBoxActivity".equals(action)) {
                try {
                    int intExtra = intent.getIntExtra("messageNum", 0);
                    GroupBoxActivity.updateMsgNum(receiver.this$0, intExtra);
                } catch (Throwable th) {
                    LogCatLog.e("GroupBoxActivity.class", th);
                }
            } else if ("GroupBoxActivity_notifyGroupMsg".equals(action)) {
                boolean booleanExtra = intent.getBooleanExtra("GroupBoxActivity_needRefresh", false);
                // Reloads only when needRefresh is true and only while the presenter still exists,
                // since onDestroy clears it.
                if (receiver.this$0.presenter != null && booleanExtra) {
                    receiver.this$0.presenter.loadBoxes();
                }
            } else if ("NEBULANOTIFY_RecommendIsNullNotification".equals(action)) {
                LogCatLog.d("GroupBoxActivity.class", "remove recommend h5");
                // The box handed to removeBox carries only its item id, with no other field set.
                GroupBox groupBox = new GroupBox();
                groupBox.itemId = "00000000000000000000000000000000";
                if (receiver.this$0.presenter != null) {
                    receiver.this$0.presenter.removeBox(groupBox);
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The closure receives the receiver, context, intent and a join point for this execution.
        AliAspectCenter.aspectOf().doAspect(new GroupBoxReceiverClosure(new Object[]{this, context, intent, Factory.makeJP(onReceiveJoinPoint, this, this, context, intent)}).linkClosureAndJoinPoint(69648));
    }
}
