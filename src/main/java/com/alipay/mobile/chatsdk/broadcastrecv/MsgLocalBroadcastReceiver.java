package com.alipay.mobile.chatsdk.broadcastrecv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.common.utils.LogCatUtil;

/**
 * The friends tab's recent-list actions on life account rows (mark read/unread, delete, top,
 * cancel VIP, unfollow, no receive, notify/no disturb) and the launcher's tab change, sent as
 * local broadcasts. Each is handed with its action and extras ("itemId") to MsgIntentService,
 * which applies it off the UI thread.
 */
public class MsgLocalBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "chatsdk_MsgLocalBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        LogCatUtil.debug(TAG, "onReceive: " + intent.getAction());
        Intent serviceIntent = new Intent(intent);
        serviceIntent.setClass(context, MsgIntentService.class);
        try {
            context.startService(serviceIntent);
        } catch (Exception e) {
            LogCatUtil.error(TAG, e);
        }
    }
}
