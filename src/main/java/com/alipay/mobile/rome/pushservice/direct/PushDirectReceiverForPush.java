/*
 * When the INITIAL broadcast arrives, registers a new MessageShowProcessor for ReadyData messages
 * with the PushDirectManager singleton and logs the registration result.
 */
package com.alipay.mobile.rome.pushservice.direct;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.pushsdk.direct.PushDirectManager;
import com.alipay.pushsdk.direct.data.ReadyData;

public final class PushDirectReceiverForPush extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Null intents and other actions are ignored, and each INITIAL broadcast attempts
        // registration again.
        if (intent != null && "com.alipay.push.direct.INITIAL".equals(intent.getAction())) {
            try {
                final boolean registered = PushDirectManager.get().registerProcessor(
                        ReadyData.class, new MessageShowProcessor());
                LoggerFactory.getTraceLogger().debug("PushDirect.PushDirectReceiverForPush",
                        "initialPushDirectServer, register completed, result: " + registered);
            } catch (Throwable e) {
                // Any Throwable is logged and swallowed, so onReceive never throws.
                LoggerFactory.getTraceLogger().error("PushDirect.PushDirectReceiverForPush", "initialPushDirectServer", e);
            }
        }
    }

}
