/*
 * Listens on the local broadcast bus for the mist update action and refreshes the page through
 * RouteManager. When the callback reports the tab as visible, it posts a RouteMsgPageNameData
 * message at once. Otherwise it sets needUpdate so the owner can refresh later. Calls to
 * registerBroadcast and unregisterBroadcast should be paired on a context so the receiver gets
 * detached.
 */
package com.alipay.android.phone.discovery.o2ohome.koubei.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.RouteMsgPageNameData;
import com.alipay.android.phone.discovery.o2ohome.koubei.invoke.IKoubeiCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;

/**
 * monitor lorrezo mist update broadcast
 */
public class O2OHomeRefreshReceiver extends BroadcastReceiver {
    private IKoubeiCallback lorrezoCallback;
    /**
     * Public flag read by the owner: true after an update arrived while the tab was hidden, false
     * after one was posted right away.
     */
    public boolean needUpdate = false;

    public O2OHomeRefreshReceiver(IKoubeiCallback lorrezoCallback) {
        this.lorrezoCallback = lorrezoCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && TextUtils.equals(intent.getAction(), "com.alipay.lorrezo.mist.update")) {
            // A null callback counts as hidden, so the update is deferred rather than posted.
            if (lorrezoCallback != null && lorrezoCallback.isLorrezoTabVisible()) { //visible
                needUpdate = false;
                RouteMsgPageNameData baseRouteMessage = new RouteMsgPageNameData();
                RouteManager.getInstance().post(baseRouteMessage);
            } else { //invisible
                needUpdate = true;
            }
        }
    }

    /**
     * register receiver
     *
     * @param context
     */
    public void registerBroadcast(Context context) {
        IntentFilter homeIntentFilter = new IntentFilter("com.alipay.lorrezo.mist.update");
        LocalBroadcastManager.getInstance(context).registerReceiver(this, homeIntentFilter);
    }

    /**
     * unregister receiver
     *
     * @param context
     */
    public void unregisterBroadcast(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }
}
