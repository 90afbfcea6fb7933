package com.alipay.pushsdk.deliver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.pushsdk.direct.PushDirectManager;
import com.alipay.pushsdk.direct.data.ReadyData;
import com.alipay.pushsdk.util.log.LogUtil;

/**
 * Receives the push messages to show ("<package>.push.action.SHOW_NOTIFICATION", with the push_*
 * extras; a delayed message that is due comes this way) and hands each to push-direct's chain as a
 * push message ready for display. The push service registers it while it runs;
 * {@link #registered} tells whether it is.
 */
public class NotificationReceiver extends BroadcastReceiver {

    public static volatile boolean registered;

    /** The action the receiver is registered for in the app. */
    public static String getAction(Context context) {
        return context.getPackageName() + ".push.action.SHOW_NOTIFICATION";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !getAction(context).equals(intent.getAction())) {
            return;
        }
        Bundle data = intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
        LogUtil.d("onReceive show notification, msgKey=" + data.getString("push_msg_key"));
        PushDirectManager.get().doChain(new ReadyData(ReadyData.TYPE_PUSH_MESSAGE, data));
    }
}
