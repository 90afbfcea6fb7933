/*
 * Registers one shared receiver with the app-local broadcast bus for the mini-pay-view
 * notification action. The bus is fetched once, when the class loads, from the launcher
 * application context, so that context must exist before first use. registerReceiver then reuses
 * that bus and the single static receiver instance.
 */
package com.alipay.android.phone.secauthenticator.kcart.Broadcast;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.concurrent.atomic.AtomicBoolean;

public class EdgeBroadcastManager {
    public static final String KENTERMINIPAYVIEWNOTIFICATION = "KEnterMiniPayViewNotification";
    static final String TAG = "EdgeBroadcastReceiver";
    private static LocalBroadcastManager localBroadcastManager;
    private static AtomicBoolean REGISTERED = new AtomicBoolean(false);
    private static EdgeBroadcastReceiver broadcastReceiver = new EdgeBroadcastReceiver();
    
    static {
        // Runs once at class load; if the bus is still null afterwards, registerReceiver only logs
        // and registers nothing.
        if (EdgeBroadcastManager.localBroadcastManager == null) {
            EdgeBroadcastManager.localBroadcastManager = LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
        }
    }
    
    public static void registerReceiver() {
        LoggerFactory.getTraceLogger().debug("EdgeBroadcastReceiver", "registerReceiver");
        if (EdgeBroadcastManager.localBroadcastManager != null) {
            LoggerFactory.getTraceLogger().debug("EdgeBroadcastReceiver", "registerReceiver localBroadcastManager not null");
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("KEnterMiniPayViewNotification");
            EdgeBroadcastManager.localBroadcastManager.registerReceiver(EdgeBroadcastManager.broadcastReceiver, intentFilter);
            // Set only on the path where registration was actually made.
            EdgeBroadcastManager.REGISTERED.set(true);
        }
    }
}
