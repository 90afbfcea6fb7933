/*
 * Records that an exclusive refresh notification arrived on the local broadcast bus. onReceive
 * only raises needRefreshTag. The owner reads it through getNeedRefreshTag and can lower it with
 * setNeedToRefresh(false). Calls to registerBroadcast and unregisterBroadcast should be paired on
 * the same context.
 */
package com.alipay.android.phone.discovery.o2ohome.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

/**
 * monitor exclusive refresh notification
 */
public class H5ContainerReceiver extends BroadcastReceiver {
    private boolean needRefreshTag = false;

    public boolean getNeedRefreshTag() {
        return needRefreshTag;
    }

    public void setNeedToRefresh(boolean refresh) {
        this.needRefreshTag = refresh;
    }

    /**
     * register receiver
     *
     * @param context
     */
    public void registerBroadcast(Context context) {
        IntentFilter homeIntentFilter = new IntentFilter("NEBULANOTIFY_LORREZO_EXCLUSIVE_REFRESH");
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


    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action leaves the flag unchanged, and repeated notifications
        // simply keep it true.
        if (intent != null && TextUtils.equals(intent.getAction(), "NEBULANOTIFY_LORREZO_EXCLUSIVE_REFRESH")) {
            needRefreshTag = true;
        }
    }
}
