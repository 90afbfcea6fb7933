/*
 * Bridges message traffic between push and sync. Outgoing messages and read reports go through the
 * Push2SyncMsgReceiver IPC proxy once PushIpcHelper reports it registered. Otherwise a service
 * intent is sent to wake the receiving service, and the message id and session are not carried.
 * Incoming onMsgReceived calls either dispatch a "message" as a packet and then ack it, or queue a
 * sync response task for "reportRead". Failures are caught and logged rather than thrown.
 */
package com.alipay.pushsdk.sync;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.pushsdk.PushIpcHelper;
import com.alipay.pushsdk.push.PushManager;
import com.alipay.pushsdk.push.amnet.AmnetAdapter;
import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.push.packet.PacketFactory;
import com.alipay.pushsdk.push.packetListener.PacketListenerDispatcher;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.tianyan.mobilesdk.coco.OreoServiceUnlimited;

public class Sync2PushMsgReceiverImpl implements Sync2PushMsgReceiver {
    private static final String logTag = LogUtil.makeLogTag(Sync2PushMsgReceiverImpl.class);

    /**
     * Fallback when no IPC proxy is registered. It starts RecvMsgIntentService by explicit class
     * name, with the package name plus "ttcmp" as the action and the package as the category. It
     * does nothing if the push manager or its context is not yet set.
     */
    private static void notifyMainProcess() {
        try {
            if (AmnetAdapter.getInstance().pushManager != null) {
                Context context = AmnetAdapter.getInstance().pushManager.context;
                if (context != null) {
                    String intentAction = context.getPackageName() + "ttcmp";
                    Intent intent = new Intent();
                    intent.setAction(intentAction);
                    intent.setPackage(context.getPackageName());
                    intent.addCategory(context.getPackageName());
                    intent.setClassName(context.getPackageName(), "com.alipay.mobile.rome.pushservice.integration.RecvMsgIntentService");
                    OreoServiceUnlimited.startService(context, intent);
                    LogUtil.d("trying to call main process");
                }
            }
        } catch(Exception e) {
            LogUtil.printErr(e);
        }
     }
    
    /**
     * Always true, so the choice in sendMsgToSync rests solely on PushIpcHelper.hasRegistered.
     */
    public static boolean isUseIPC() {
        return true;
    }

    /**
     * Reports a message as read to sync under action "reportRead" with an empty session. When no
     * proxy is registered, it wakes the service instead.
     */
    public static void sendAckMsgToSync(Context context, String msgId) {
        try {
            if (PushIpcHelper.hasRegistered()) {
                PushIpcHelper.getIpcProxy(Push2SyncMsgReceiver.class).onMsgReceived("reportRead", msgId, "");
            } else {
                notifyMainProcess();
            }
        } catch (Throwable t) {
            LogUtil.printErr(t);
        }
    }

    public static void sendMsgToSync(Context context, String msgId, String session) {
        try {
            boolean isUseIPC = isUseIPC();
            LogUtil.d(   " sendMsgToSync hasRegister:" + PushIpcHelper.hasRegistered());

            if (isUseIPC && PushIpcHelper.hasRegistered()) {
                PushIpcHelper.getIpcProxy(Push2SyncMsgReceiver.class).onMsgReceived("message", msgId, session);
            } else {
                notifyMainProcess();
            }
        } catch (Throwable t) {
            LogUtil.printErr(t);
        }
    }

    @Override
    public void onMsgReceived(String intentAction, String msgId, String session) {
        Context context = null;
        PushManager pushManager = null;
        try {
            // The context is read before the argument checks. A null push manager therefore throws
            // here and ends in the catch below, even for empty input.
            context = AmnetAdapter.getInstance().pushManager.context;
            pushManager = PushManager.getInstance(context);

            if (TextUtils.isEmpty(intentAction) || TextUtils.isEmpty(msgId)) {
                return;
            }
            if ("message".equals(intentAction)) {
                if (LogUtil.isCanLog()) {
                    LogUtil.d("sync2push receive sync 2 push");
                }
                // An incoming message becomes a packet of message type 8 that carries the session
                // as data. It is handed to the packet listeners and only then acknowledged to
                // sync.
                Packet packet = PacketFactory.createPacket(PushManager.getProtocolVersion());
                packet.setMsgType(8);
                packet.setData(session);

                PacketListenerDispatcher.getInstance().dispatch(packet);

                sendAckMsgToSync(context, msgId);
            } else if ("reportRead".equals(intentAction)) {
                if (LogUtil.canLog(4)) {
                    LogUtil.LogOut(4, PushManager.LOG_TAG, "submitSyncResponseTask()...");
                }
                // The inner-class task needs the PushManager instance, and execution is delegated
                // to executeTask.
                PushManager.SyncResponseTask task = pushManager.new SyncResponseTask(msgId, session);
                pushManager.executeTask(task);
            }
        } catch (Exception e) {
            if (LogUtil.canLog(2)) {
                LogUtil.LogOut(2, logTag, "onReceive() create packet got Exception=" + e.getMessage());
            }
        }
    }
}
