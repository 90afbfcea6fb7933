/*
 * Handles the sync-push broadcast and sends its extras either straight into the in-process direct
 * chain or to RecvMsgIntentService in the same package. PushDirectManager.useDirect() picks the
 * route again for each broadcast. Errors on either path are caught and logged, so the receiver
 * does not throw.
 */
package com.alipay.mobile.rome.pushservice.adapter.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.pushsdk.direct.PushDirectManager;
import com.alipay.pushsdk.direct.data.ReadyData;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.tianyan.mobilesdk.coco.OreoServiceUnlimited;

public class PushMessageSyncReceiver extends BroadcastReceiver {
    private static final String TAG =  PushMessageSyncReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast with any other action is ignored.
        if ("com.eg.android.AlipayGphone.push.action.SYNC_PUSH_MESSAGE".equals(intent.getAction())) {
            try {
                if (PushDirectManager.get().useDirect()) {
                    LoggerFactory.getTraceLogger().debug("PushDirect.PushMessageSyncReceiver", "onReceive, use direct, from sync message");

                    // The extras are copied into a new Bundle, so ReadyData.fromSyncMessage always
                    // gets a non-null bundle, and an empty one when the intent carries no extras.
                    Bundle extra = new Bundle();
                    if (intent.getExtras() != null) {
                        extra.putAll(intent.getExtras());
                    }
                    PushDirectManager.get().doChain(ReadyData.fromSyncMessage(extra));
                } else {
                    LoggerFactory.getTraceLogger().debug("PushDirect.PushMessageSyncReceiver", "onReceive, use service, from sync message");

                    Intent myIntent = new Intent();

                    // The action, category, package and class name all come from the running
                    // package, which makes the intent explicit to RecvMsgIntentService in this
                    // app.
                    myIntent.setAction(context.getPackageName() + ".push.action.SYNC_PUSH_MESSAGE");
                    myIntent.addCategory(context.getPackageName());
                    myIntent.setPackage(context.getPackageName());
                    myIntent.setClassName(context.getPackageName(), "com.alipay.mobile.rome.pushservice.integration.RecvMsgIntentService");

                    if (LogUtil.canLog(Log.INFO))
                        LogUtil.LogOut(Log.INFO, TAG, "startSyncMessage() getAction:" + myIntent.getAction());
                    // putExtras(Intent) copies the incoming intent's extras onto the forwarded
                    // intent.
                    myIntent.putExtras(intent);

                    OreoServiceUnlimited.startService(context, myIntent);
                }
            } catch (Throwable e) {
                LogUtil.e("PushMessageSyncReceiver start service exception");
                LogUtil.printErr(e);
            }
        }
    }
}
