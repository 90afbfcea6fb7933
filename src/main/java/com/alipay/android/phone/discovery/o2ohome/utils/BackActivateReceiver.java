/*
 * Tracks the app leaving and returning through two framework local broadcasts. The leave hint sets
 * fromBackFlag, which the owner reads with getFromBackFlag and clears with resetFromBackFlag,
 * since the receiver never clears it itself. The foreground broadcast posts a
 * ROUTE_UI_BROUGHT_TO_FOREGROUND message addressed to O2oMarketingPresenter through RouteManager.
 */
package com.alipay.android.phone.discovery.o2ohome.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;

/**
 * compute back active or not
 */
public class BackActivateReceiver extends BroadcastReceiver {
    private boolean fromBackFlag = false; //derived from back fore ground

    public boolean getFromBackFlag(){
        return fromBackFlag;
    }

    public void resetFromBackFlag(){
        fromBackFlag = false;
    }

    /**
     * register receiver
     *
     * @param context
     */
    public void registerBroadcast(Context context) {
        // One filter covers both actions, so a single registration receives the leave hint and the
        // foreground event.
        IntentFilter homeIntentFilter = new IntentFilter("com.alipay.mobile.framework.USERLEAVEHINT");
        homeIntentFilter.addAction("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND");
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
        if (intent == null){
            return;
        }
        String action = intent.getAction();
        // The flag only turns true here; receiving it several times has the same effect as once.
        if ("com.alipay.mobile.framework.USERLEAVEHINT".equals(action)) {
            fromBackFlag = true;
        } else if("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND".equals(action)) {
            // The foreground event leaves fromBackFlag as it is, so the owner can still read
            // whether the app had been left.
            BaseRouteMessage baseRouteMessage = new BaseRouteMessage();
            baseRouteMessage.setIdentifier("ROUTE_UI_BROUGHT_TO_FOREGROUND");
            RouteManager.getInstance().post(baseRouteMessage, "O2oMarketingPresenter");
        }
    }
}
