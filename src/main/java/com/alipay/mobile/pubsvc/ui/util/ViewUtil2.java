package com.alipay.mobile.pubsvc.ui.util;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.framework.AlipayApplication;

/**
 * Registers the public account pages' receivers for the follow broadcasts that the relation sync
 * and the follow calls send in the process (LocalBroadcastManager): followed, unfollowed, the
 * follow results, list refresh, sort time update and subscribe. Each receiver looks at the action
 * itself and skips the ones it does not handle.
 */
public final class ViewUtil2 {
    private static final String[] ACTIONS = {
            "com.alipay.mobile.android.main.publichome.add",
            "com.alipay.mobile.android.main.publichome.remove",
            "com.alipay.mobile.android.main.publichome.add.result",
            "com.alipay.mobile.android.main.publichome.remove.result",
            "com.alipay.mobile.android.main.publichome.refresh",
            "com.alipay.mobile.android.main.publichome.sorttimeupdate",
            "com.alipay.mobile.android.publicplatform.subscribe"
    };

    public static void registerReceiver(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext())
                .registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getApplicationContext())
                .unregisterReceiver(receiver);
    }
}
