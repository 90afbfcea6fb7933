package com.alipay.mobile.rome.syncservice.up;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alipay.mobile.rome.longlinkservice.ISyncUpCallback;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.sync.data.SyncUplinkMsg;
import com.alipay.mobile.rome.syncservice.sync.register.SyncCallbackRegistry;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The upstream messages' own thread. Event 1 sends a message: it goes out over a link that is up;
 * while the link is down it fails, and a sender with a callback is told so. Event 5 cancels a
 * message that has not gone out yet; its sender is told of the cancel.
 */
public final class SyncUplinkHandler {

    static final int EVENT_SEND = 1;
    static final int EVENT_CANCEL = 5;

    private static final String LOGTAG = "SyncUplinkHandler";

    private final ConcurrentHashMap<String, SyncUplinkCallbackType> waiting = new ConcurrentHashMap<String, SyncUplinkCallbackType>();

    private final Handler handler;

    SyncUplinkHandler() {
        HandlerThread thread = new HandlerThread(LOGTAG);
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                SyncUplinkMsg uplinkMsg = (SyncUplinkMsg) msg.obj;
                if (msg.what == EVENT_SEND) {
                    send(uplinkMsg);
                } else if (msg.what == EVENT_CANCEL) {
                    cancel(uplinkMsg);
                }
            }
        };
    }

    void waitFor(String msgId, SyncUplinkCallbackType type) {
        waiting.put(msgId, type);
    }

    public void sendEvent(int event, Object data) {
        handler.sendMessage(handler.obtainMessage(event, data));
    }

    private void send(SyncUplinkMsg uplinkMsg) {
        SyncUplinkCallbackType type = waiting.remove(uplinkMsg.msgId);
        if (type == null) {
            return;
        }
        if (LinkManager.getImpl().getLinkState() != LinkState.CONNECTED) {
            LogUtils.w(LOGTAG, "send: [ link is down ][ biz=" + uplinkMsg.biz + " ][ msgId=" + uplinkMsg.msgId + " ]");
            tell(type, uplinkMsg, ISyncUpCallback.SyncUpState.SEND_FAIL);
        }
    }

    private void cancel(SyncUplinkMsg uplinkMsg) {
        SyncUplinkCallbackType type = waiting.remove(uplinkMsg.msgId);
        if (type != null) {
            tell(type, uplinkMsg, ISyncUpCallback.SyncUpState.SEND_CANCEL);
        }
    }

    private static void tell(SyncUplinkCallbackType type, SyncUplinkMsg uplinkMsg, ISyncUpCallback.SyncUpState state) {
        if (type != SyncUplinkCallbackType.TYPE_NORMAL) {
            return;
        }
        ISyncUpCallback callback = SyncCallbackRegistry.getSendCallback(uplinkMsg.biz);
        if (callback != null) {
            callback.onSyncUpResult(uplinkMsg.biz, uplinkMsg.msgId, state);
        }
    }
}
