/*
 * Handles two broadcast actions by calling ConfigService: a login action passes the intent's
 * userId extra to refreshAfterLogin, and an activity-resume action calls loadConfig. A null
 * intent, another action or a missing service does nothing. onReceive runs this body through
 * AliAspectCenter using a join point built from the static part prepared at class load.
 */
package com.alipay.mobile.base.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.framework.AlipayApplication;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ConfigUpdateBroadCastReceiver extends BroadcastReceiver {

    private static org.aspectj.lang.JoinPoint.StaticPart onReceiveJoinPoint;

    /**
     * Builds the static join-point description of onReceive; it must run before any onReceive,
     * which the static block guarantees.
     */
    private static void preClinit() {
        Factory factory = new Factory("ConfigUpdateBroadCastReceiver.java", ConfigUpdateBroadCastReceiver.class);
        onReceiveJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.mobile.base.config.ConfigUpdateBroadCastReceiver", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 16);
    }

    // Called by the woven AjcClosure1 with the original onReceive body
    final static void onReceive_aroundBody0(ConfigUpdateBroadCastReceiver configUpdateBroadCastReceiver, Context context, Intent intent, JoinPoint joinPoint) {
        String userId;
        ConfigService configService;
        if (intent != null) {
            if ("com.alipay.security.login".equals(intent.getAction())) {
                userId = intent.getStringExtra("userId");
                // The service is looked up on every broadcast rather than cached.
                configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                if (configService != null) {
                    configService.refreshAfterLogin(userId);
                }
            } else if ("com.alipay.mobile.framework.ACTIVITY_RESUME".equals(intent.getAction())) {
                configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                if (configService != null) {
                    configService.loadConfig();
                }
            }
        }
    }

    static {
        preClinit();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        JoinPoint makeJP = Factory.makeJP(onReceiveJoinPoint, this, this, context, intent);
        // The array carries the receiver, both arguments and the join point into the closure that
        // doAspect runs.
        AliAspectCenter.aspectOf().doAspect(new ConfigUpdateBroadCastReceiver$AjcClosure1(new Object[]{this, context, intent, makeJP}).linkClosureAndJoinPoint(69648));
    }

}
