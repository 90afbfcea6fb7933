/*
 * Receives local broadcasts, logs each action it gets and compares it with the mini-pay-view
 * notification action. Any error while reading the intent is swallowed, so a broadcast never
 * throws out of onReceive.
 */
package com.alipay.android.phone.secauthenticator.kcart.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class EdgeBroadcastReceiver extends BroadcastReceiver
{
    private static final String KENTERMINIPAYVIEWNOTIFICATION = "KEnterMiniPayViewNotification";
    static final String TAG = "EdgeBroadcastReceiver";
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        LoggerFactory.getTraceLogger().info("EdgeBroadcastReceiver", "EdgeBroadcastReceiver action" + intent.getAction());
        try {
            final String intentAction = intent.getAction();
            if ("KEnterMiniPayViewNotification".equals(intentAction)) {}
        }
        catch (Throwable t) {}
    }
}
