package com.alipay.mobile.rome.syncservice.up;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.sync.data.SyncUplinkMsg;
import com.alipay.mobile.rome.syncservice.util.CurrentUserHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends the businesses' upstream messages. Each gets an id "user_seq_time" (the user id encoded,
 * a sequence number, the send time), which a sender may later cancel it by.
 */
public final class SyncUplinkManager {

    private static volatile SyncUplinkManager instance;

    private final AtomicInteger seq = new AtomicInteger(0);

    public final SyncUplinkHandler uplinkHandler = new SyncUplinkHandler();

    /** Whether the app is in the background (the link's uplink is then sent once only). */
    public volatile boolean appInBackground = false;

    /** Whether the uplink was started once while in the background. */
    public volatile boolean backgroundSent = false;

    private SyncUplinkManager() {
    }

    public static SyncUplinkManager getInstance() {
        if (instance == null) {
            synchronized (SyncUplinkManager.class) {
                if (instance == null) {
                    instance = new SyncUplinkManager();
                }
            }
        }
        return instance;
    }

    public String sendMsg(SyncUpMessage message, SyncUplinkCallbackType type) {
        if (message == null) {
            return null;
        }
        SyncUplinkMsg uplinkMsg = new SyncUplinkMsg();
        uplinkMsg.biz = message.biz;
        uplinkMsg.userId = CurrentUserHelper.getCurrentUserId();
        uplinkMsg.seq = seq.incrementAndGet();
        uplinkMsg.time = System.currentTimeMillis();
        uplinkMsg.msgId = CurrentUserHelper.encodeUserId(uplinkMsg.userId) + "_" + uplinkMsg.seq + "_" + uplinkMsg.time;
        uplinkHandler.waitFor(uplinkMsg.msgId, type);
        uplinkHandler.sendEvent(SyncUplinkHandler.EVENT_SEND, uplinkMsg);
        return uplinkMsg.msgId;
    }

    /** The link is up: the uplink may send. A message is sent when it is handed over, so none waits for this. */
    public void startUplink() {
        LogUtils.i("SyncUplinkHandler", "startUplink [ appInBackground=" + appInBackground + " ]");
    }

    public <K> String sendRequest(SyncUplinkRequest<K> request) {
        return sendMsg(request.message, request.callbackType);
    }
}
