/*
 * Reacts to a broadcast that carries a blacklist decision for a delete request waiting on the feed
 * detail screen. handleH5BlackIntent reads the "type" and "reason" extras and copies the reason
 * into the request the activity has stored: the reply request for "comment" and the feed request
 * for "detail". It then sends that request through the activity's presenter and clears it from the
 * activity. onReceive does no handling inline; it builds a join point and passes a closure over
 * its arguments to AliAspectCenter.
 */
package com.alipay.mobile.group.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.LogCatLog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FeedBlacklistReceiver extends BroadcastReceiver {
    private static final JoinPoint.StaticPart onReceiveStaticPart;

    final GroupFeedDetailActivity activity;

    // AspectJ static join point describing onReceive
    static {
        Factory factory = new Factory("GroupFeedDetailActivity.java", FeedBlacklistReceiver.class);
        onReceiveStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.mobile.group.view.activity.GroupFeedDetailActivity$18", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 1351);
    }

    FeedBlacklistReceiver(GroupFeedDetailActivity groupFeedDetailActivity) {
        this.activity = groupFeedDetailActivity;
    }

    static final void handleH5BlackIntent(FeedBlacklistReceiver that, Intent intent) {
        LogCatLog.d("GroupFeedDetailActivity", "h5BlackListener intent: ".concat(String.valueOf(intent)));
        // A null intent, or one without extras, ends here and leaves any stored delete request in
        // place for a later broadcast.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        String type = intent.getStringExtra("type");
        String blackReason = intent.getStringExtra("reason");
        // A type other than "comment" or "detail", or a missing stored request or presenter, does
        // nothing.
        if ("comment".equals(type) && that.activity.deleteReplyReq != null && that.activity.presenter != null) {
            that.activity.deleteReplyReq.blackReason = blackReason;
            that.activity.presenter.deleteReply(that.activity.deleteReplyReq, null);
            // Clearing the stored request means a repeated broadcast of the same type finds null
            // and sends nothing more.
            that.activity.deleteReplyReq = null;
        } else if ("detail".equals(type) && that.activity.deleteFeedReq != null && that.activity.presenter != null) {
            that.activity.deleteFeedReq.blackReason = blackReason;
            that.activity.presenter.deleteFeed(that.activity.deleteFeedReq);
            that.activity.deleteFeedReq = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        JoinPoint point = Factory.makeJP(onReceiveStaticPart, this, this, context, intent);
        // The receiver, context, intent and join point are packed into the closure in that order,
        // with the value 69648, and the closure is handed to doAspect.
        AliAspectCenter.aspectOf().doAspect(new ScanResultsClosure(new Object[]{this, context, intent, point}).linkClosureAndJoinPoint(69648));
    }
}
