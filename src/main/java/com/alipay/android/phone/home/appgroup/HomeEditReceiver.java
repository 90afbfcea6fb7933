/*
 * Listens for the local home-edit broadcast while AppRecentUsedActivity is registered and, when an
 * app was added to the home screen, removes it from that activity's recent list. onReceive does
 * not handle the intent itself. It wraps the receiver, context and intent in an AspectJ join point
 * and a HomeEditReceiverClosure1, and passes the closure to AliAspectCenter.doAspect. When the
 * closure is run, it calls handleHomeEditIntent.
 */
package com.alipay.android.phone.home.appgroup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HomeEditReceiver extends BroadcastReceiver {
    /**
     * Acts only when the action matches, both the appId and code extras exist, appId is non-empty
     * and code is 1. For example, code 2 or an empty appId leaves the list untouched, and the -1
     * default can never pass the check.
     */
    static final void handleHomeEditIntent(HomeEditReceiver homeEditReceiver, Intent intent) {
        String action = intent.getAction();
        if ("kHomeEditModeNotification".equals(action) && intent.hasExtra("appId") && intent.hasExtra("code")) {
            String stringExtra = intent.getStringExtra("appId");
            int intExtra = intent.getIntExtra("code", -1);
            if (!TextUtils.isEmpty(stringExtra) && intExtra == 1) {
                homeEditReceiver.activity.doAppAddEvent(stringExtra);
                LoggerFactory.getTraceLogger().info("AppRecentUsedActivity", "HOME_APP_ADD_INTENT :" + action);
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    private final AppRecentUsedActivity activity;
    private static final JoinPoint.StaticPart staticPart;

    static {
        // Builds the static join-point description shared by every onReceive call; when PatchProxy
        // takes over, it is left null.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "ajc$preClinit()", new Class[0], Void.TYPE).isSupported) {
            staticPart = null;
        } else {
            Factory factory = new Factory("AppRecentUsedActivity.java", HomeEditReceiver.class);
            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.android.phone.home.appgroup.AppRecentUsedActivity$1", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 60);
        }
    }

    HomeEditReceiver(AppRecentUsedActivity appRecentUsedActivity) {
        this.activity = appRecentUsedActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, "onReceive(android.content.Context,android.content.Intent)", new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        JoinPoint makeJP = Factory.makeJP(staticPart, this, this, context, intent);
        AliAspectCenter aspectOf = AliAspectCenter.aspectOf();
        // The closure reads this array by index, with 0 as the receiver and 2 as the intent, so
        // the element order must not change.
        Object[] objArr = {this, context, intent, makeJP};
        aspectOf.doAspect(new HomeEditReceiverClosure1(objArr).linkClosureAndJoinPoint(69648));
    }
}
