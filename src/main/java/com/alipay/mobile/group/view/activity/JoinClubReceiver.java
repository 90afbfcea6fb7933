/*
 * Reloads the feed detail when a join-club notification broadcast arrives. handleJoinClubIntent
 * ignores every action other than "NEBULANOTIFY_JoinClubNotification". For that action it builds a
 * QueryFeedDetailInfoReq from the activity's feed id, source id and cache flag, adds a location
 * that fillLocation fills in, and passes it to the presenter's queryFeedDetail. onReceive, like
 * FeedBlacklistReceiver's, builds a join point and passes a closure over its arguments to
 * AliAspectCenter.
 */
package com.alipay.mobile.group.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.group.util.LocationInfoUtil;
import com.alipay.mobilecommunity.common.service.rpc.model.COMLocationInfo;
import com.alipay.mobilecommunity.common.service.rpc.req.QueryFeedDetailInfoReq;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class JoinClubReceiver extends BroadcastReceiver {
    private static final JoinPoint.StaticPart onReceiveStaticPart;

    final GroupFeedDetailActivity activity;

    // AspectJ static join point describing onReceive
    static {
        Factory factory = new Factory("GroupFeedDetailActivity.java", JoinClubReceiver.class);
        onReceiveStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.mobile.group.view.activity.GroupFeedDetailActivity$19", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 1372);
    }

    JoinClubReceiver(GroupFeedDetailActivity groupFeedDetailActivity) {
        this.activity = groupFeedDetailActivity;
    }

    static final void handleJoinClubIntent(JoinClubReceiver that, Intent intent) {
        // The intent must be non-null, since getAction is called without a check.
        String action = intent.getAction();
        LogCatLog.d("GroupFeedDetailActivity", "broadcastReceiver intent: ".concat(String.valueOf(action)));
        if ("NEBULANOTIFY_JoinClubNotification".equals(action)) {
            QueryFeedDetailInfoReq req = new QueryFeedDetailInfoReq();
            req.feedId = that.activity.feedId;
            req.sourceId = that.activity.sourceId;
            // A new COMLocationInfo is created first so fillLocation has an object to write into.
            req.realLocation = new COMLocationInfo();
            req.cache = that.activity.fromCache;
            LocationInfoUtil.fillLocation(req.realLocation);
            // The second argument tells queryFeedDetail whether feedDetail was already loaded when
            // the broadcast arrived.
            that.activity.presenter.queryFeedDetail(req, that.activity.feedDetail != null);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        JoinPoint point = Factory.makeJP(onReceiveStaticPart, this, this, context, intent);
        // Same hand-off as in FeedBlacklistReceiver, using ConnectionBssidClosure with the same
        // argument order and the value 69648.
        AliAspectCenter.aspectOf().doAspect(new ConnectionBssidClosure(new Object[]{this, context, intent, point}).linkClosureAndJoinPoint(69648));
    }
}
