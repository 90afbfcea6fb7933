package com.alipay.pushsdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The push SDK's periodic check of the client (every {@link #checkIntervalSeconds} seconds): each
 * check shows the delayed push messages that are due. A delayed message due before the next check
 * gets an alarm of its own (DelayedPushMessageManager).
 */
public class ClientActionReceiver extends BroadcastReceiver {

    /** Seconds between two checks. */
    public static int checkIntervalSeconds = 60;

    @Override
    public void onReceive(Context context, Intent intent) {
        DelayedPushMessageManager.getInstance(context).tryTriggerNotify();
    }
}
