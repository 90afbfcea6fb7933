/*
 * Receives the page's broadcasts and routes each action to a handler on the owning
 * LifeHomeActivity. onReceive does not read the intent itself. It builds an AspectJ join point and
 * passes a ConnectionBssidClosure, wrapping this receiver, the context, the intent and that join
 * point, to AliAspectCenter. handleReceive holds the routing as a static method that takes the
 * receiver explicitly.
 */
package com.alipay.mobile.pubsvc.life.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Broadcast receiver for leaving the page, public home add, remove, refresh and vip changes,
 * subscriptions and deduct notifications.
 */
class LifeHomeReceiver extends BroadcastReceiver {

    /**
     * Static description of the onReceive execution join point. It is built once in the static
     * initializer and reused for every broadcast.
     */
    private static final JoinPoint.StaticPart onReceivePart;

    final /* synthetic */ LifeHomeActivity activity;

    static {
        Factory factory = new Factory("LifeHomeActivity.java", LifeHomeReceiver.class);
        onReceivePart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.mobile.pubsvc.life.view.activity.LifeHomeActivity$1", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 238);
    }

    LifeHomeReceiver(LifeHomeActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        JoinPoint makeJP = Factory.makeJP(onReceivePart, this, this, context, intent);
        // The closure gets its arguments packed in an Object array in the order receiver, context,
        // intent, join point. It is then linked into a proceeding join point that is handed to the
        // aspect center.
        ProceedingJoinPoint linkClosureAndJoinPoint = new ConnectionBssidClosure(new Object[]{this, context, intent, makeJP}).linkClosureAndJoinPoint(69648);
        AliAspectCenter.aspectOf().doAspect(linkClosureAndJoinPoint);
    }

    static final void handleReceive(LifeHomeReceiver _this, Intent intent) {
        String action = intent.getAction();
        LogCatUtil.debug("PP_LifeHomeActivity", "broadcastReceiver: intent Action = " + action);
        // A user-leave hint is checked first. It reports how long the page was open as the current
        // time minus startTime in milliseconds (opened at 1000 and left at 6000 gives 5000), then
        // calls handleUserLeaveHint.
        if (!StringUtils.equals(action, "com.alipay.mobile.framework.USERLEAVEHINT")) {
            if (StringUtils.equals(action, "com.alipay.mobile.android.main.publichome.remove") || StringUtils.equals(action, "com.alipay.mobile.android.main.publichome.add") || StringUtils.equals(action, "com.alipay.mobile.android.main.publichome.refresh") || StringUtils.equals(action, "com.alipay.mobile.android.main.publichome.update2vip")) {
                LifeHomeActivity.handlePublicHomeChange(_this.activity, intent);
            } else if (TextUtils.equals(action, "com.alipay.mobile.android.publicplatform.subscribe") && TextUtils.equals(intent.getStringExtra("publicId"), _this.activity.publicId)) {
                _this.activity.presenter.handleSubscribe(_this.activity.addFriendComponent, intent.getBooleanExtra("isRefuse", false), _this.activity);
            } else if (TextUtils.equals(action, "NEBULANOTIFY_MDEDUCT")) {
                LifeHomeActivity.handleNebulaDeduct(_this.activity, intent.getExtras());
            }
        } else {
            LogCatUtil.error("PP_LifeHomeActivity", "切换到后台, 提交页面停留时长统计");
            LifeLogUtil.reportParamEvent(_this.activity.publicId, System.currentTimeMillis() - _this.activity.startTime);
            LifeHomeActivity.handleUserLeaveHint(_this.activity);
        }
    }
}
