package com.alipay.mobile.pubsvc.ui.util;

import android.content.BroadcastReceiver;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Local (in-process) broadcasts of the public platform's pages.
 */
public final class BroadcastUtil {

    private BroadcastUtil() {
    }

    /** Removes a receiver registered with the app's LocalBroadcastManager; null is ignored. */
    public static void unregister(BroadcastReceiver receiver) {
        if (receiver == null) {
            return;
        }
        try {
            LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext())
                    .unregisterReceiver(receiver);
        } catch (Exception e) {
            LogCatUtil.error("BroadcastUtil", "unregister", e);
        }
    }
}
