/*
 * Broadcast receiver tied to a TabLauncherFragment. It forwards a guide-finish tab id as a
 * tab-changed broadcast. On login it reloads the fragment's current user id and last visible
 * widget id. Both ajc$preClinit and onReceive first ask PatchProxy and go on only when the proxy
 * reports the call unsupported. onReceive wraps its arguments in a join point and a
 * TabLauncherFragment$3$AjcClosure1, which AliAspectCenter runs to reach onReceive_aroundBody0.
 */
package com.alipay.android.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TabLauncherFragment$3 extends BroadcastReceiver {
    private static JoinPoint.StaticPart ajc$tjp_0;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fragment whose sendBroadcast, currentUid, lastVisibleWidgetId and
     * launcherTabSharedPreferences the handler uses and updates.
     */
    final TabLauncherFragment fragment;

    static {
        ajc$preClinit();
    }

    TabLauncherFragment$3(TabLauncherFragment fragment) {
        super();
        this.fragment = fragment;
    }

    private static void ajc$preClinit() {
        // If the proxy handles this call, ajc$tjp_0 is not built and stays null.
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "ajc$preClinit()", new Class[0], Void.TYPE).isSupported) {
            Factory factory = new Factory("TabLauncherFragment.java", TabLauncherFragment$3.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.android.launcher.TabLauncherFragment$3", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 455);
        }
    }

    static final void onReceive_aroundBody0(TabLauncherFragment$3 receiver, Context context, Intent intent, JoinPoint point) {
        try {
            // Reading the action of a null intent throws here, and the exception is caught by the
            // handler at the end of the method.
            LogCatLog.d("TabLauncherFragment jdoe verify", "onReceive action: " + intent.getAction());
            String tabId = intent.getStringExtra("data");
            String action = intent.getAction();
            // The instanceof test also rejects a missing "data" extra, so the tab-changed
            // broadcast is sent only with a real tab id.
            if ("com.eg.android.AlipayGphone.ACTION_FORTUNE_GUIDE_FINISH".equals(action) && (tabId instanceof String)) {
                receiver.fragment.sendBroadcast("com.alipay.mobile.LAUNCHER_TAB_CHANGED", tabId);
                LogCatLog.d("TabLauncherFragment jdoe verify", "receive ACTION_FORTUNE_GUIDE_FINISH, tabId: " + tabId);
            } else if ("com.alipay.security.login".equals(action)) {
                AuthService authService_ = (AuthService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(AuthService.class.getName());
                // Both the service and its user info must be non-null; otherwise the fragment's
                // fields keep their previous values.
                if (authService_ != null && authService_.getUserInfo() != null) {
                    UserInfo userInfo = authService_.getUserInfo();
                    receiver.fragment.currentUid = userInfo.getUserId();
                    // The preference key is the user id followed by "lastVisibleWidgetId". For
                    // example, uid "u1" gives the key "u1lastVisibleWidgetId", and a missing key
                    // yields null.
                    receiver.fragment.lastVisibleWidgetId = receiver.fragment.launcherTabSharedPreferences.getString(receiver.fragment.currentUid + "lastVisibleWidgetId", null);
                }
            }
        } catch (Exception e) {
            // Only Exception is caught here, not Throwable, and the failure is logged at debug
            // level.
            LogCatLog.d("TabLauncherFragment jdoe verify", "register ACTION_FORTUNE_GUIDE_FINISH receiver failed!");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the proxy supports the call, no join point is built and the handler does not run.
        if (!PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, "onReceive(android.content.Context,android.content.Intent)", new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            // The actual handling runs through the aspect center, which invokes onReceive_aroundBody0
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, context, intent);
            AliAspectCenter center = AliAspectCenter.aspectOf();
            Object[] state = {this, context, intent, point};
            center.doAspect(new TabLauncherFragment$3$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        }
    }
}
