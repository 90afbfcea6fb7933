/*
 * Broadcast receiver that, inside the main wallet package and with a non-null intent, has the
 * registered ShareTokenService check the share token and then clears its need-check flag.
 * onReceive does not run this directly: it builds an AspectJ join point, packs receiver, context,
 * intent and join point into an OnReceiveClosure, and passes it to AliAspectCenter; the closure's
 * run calls onReceive_aroundBody0 with them.
 */
package com.alipay.android.phone.wallet.sharetoken;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.android.phone.wallet.sharetoken.api.ShareTokenService;
import com.alipay.android.phone.wallet.sharetoken.b.TokenLog;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ShareTokenCheckReceiver extends BroadcastReceiver {
    public static final String TAG = "ShareTokenCheckReceiver";
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    /**
     * Called from the static initializer, so the static part describing the onReceive(Context,
     * Intent) execution exists before any broadcast arrives.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ShareTokenCheckReceiver.java", ShareTokenCheckReceiver.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onReceive",
                "com.alipay.android.phone.wallet.sharetoken.ShareTokenCheckReceiver",
                "android.content.Context:android.content.Intent", "context:intent", "", "void"), 23);
    }

    private void checkAndTrigger() {
        TokenLog.logDebug(TAG, "checkAndTrigger");
        ShareTokenService shareTokenService = (ShareTokenService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(ShareTokenService.class.getName());
        if (shareTokenService != null) {
            shareTokenService.checkToken();
            // The flag is cleared only after checkToken returns and only when the service is
            // found; with no service, nothing is checked and the flag is left unchanged.
            shareTokenService.setNeedCheck(false);
        }
    }

    // Only handled when running inside the main wallet app
    static final void onReceive_aroundBody0(ShareTokenCheckReceiver receiver, Context context, Intent intent,
            JoinPoint point) {
        if ("com.eg.android.AlipayGphone"
                .equals(LauncherApplicationAgent.getInstance().getApplicationContext().getPackageName())
                && intent != null) {
            // Every action triggers the check; the action is only logged.
            TokenLog.logDebug(TAG, "intent.getAction():" + intent.getAction());
            receiver.checkAndTrigger();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, context, intent);
        AliAspectCenter center = AliAspectCenter.aspectOf();
        // The order must match the indexes OnReceiveClosure.run reads: receiver, context, intent,
        // join point.
        Object[] os = {this, context, intent, point};
        center.doAspect(new OnReceiveClosure(os).linkClosureAndJoinPoint(69648));
    }
}
