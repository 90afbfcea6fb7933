/*
 * Lazily created singleton that keeps weakly held language-change listeners. On construction it
 * registers its receiver with the application's LocalBroadcastManager for a single action. When
 * that broadcast arrives, the receiver walks listeners and calls each one that is still live. Any
 * exception during construction is logged and swallowed, so the instance can exist without a
 * registered receiver.
 */
package com.alipay.android.phone.home.manager;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 统一分发语言切换事件
 *
 */
public class AlipayEventRoute {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public so the receiver can read it. This class never removes entries, so cleared references
     * stay in the list.
     */
    public List<WeakReference<OnLanguageChangedListener>> listeners;

    /**
     * Field initializers run before the constructor body, so the receiver already exists when the
     * constructor registers it.
     */
    private BroadcastReceiver receiver = new AlipayEventRoute$1(this);

    private static AlipayEventRoute instance;

    public static AlipayEventRoute getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "instance()",
                new Class[0], AlipayEventRoute.class);
        if (result.isSupported) {
            return (AlipayEventRoute) result.result;
        }
        // The first call builds the instance and registers the receiver; later calls return that
        // same instance.
        if (instance == null) {
            instance = new AlipayEventRoute();
        }
        return instance;
    }

    private AlipayEventRoute() {
        try {
            listeners = new ArrayList<>();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.alipay.mobile.language.CHANGE");
            // Registers through the framework's application context, so the registration is not
            // tied to any activity.
            LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                    getApplicationContext()).registerReceiver(receiver, filter);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("AlipayEventRoute", "init() error:" + e.getMessage());
        }

    }

    /**
     * Held weakly: a listener that is no longer referenced elsewhere stops hearing changes.
     */
    public void addOnLanguageChangedListener(OnLanguageChangedListener listener) {
        // Null is ignored. Adding the same listener twice stores two references, so it is notified
        // twice per change.
        if (listener != null) {
            listeners.add(new WeakReference<>(listener));
        }
    }

}
