package com.alipay.mobile.rome.syncsdk.service;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.LongLinkServiceManager;
import com.alipay.mobile.rome.syncsdk.config.LongLinkHostAddr;
import com.alipay.mobile.rome.syncsdk.config.ReconnCtrl;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

/**
 * The sync's own long link to its server (host and port from {@link LongLinkHostAddr}).
 * The server can't be had and the link's wire protocol is not part of this program, so a connect
 * never gets the link up: without a host it is not tried, with one it fails (the link's manager
 * hears CONNECT_FAILED); what is sent over the link while it is down is dropped (logged).
 */
public final class LongLinkService {

    private static final String LOGTAG = "LongLinkService";

    private static final LongLinkService INSTANCE = new LongLinkService();

    private volatile ILongLinkNotifier notifier;
    private volatile boolean connected = false;
    private volatile String productId;
    private volatile String userId;

    private LongLinkService() {
    }

    public static LongLinkService getInstance() {
        return INSTANCE;
    }

    public void setLongLinkNotifier(ILongLinkNotifier notifier) {
        this.notifier = notifier;
    }

    public void initConnect() {
        LogUtils.i(LOGTAG, "initConnect");
        disConnect();
    }

    public void connect() {
        String host = LongLinkHostAddr.getInstance().getHost();
        if (TextUtils.isEmpty(host)) {
            LogUtils.w(LOGTAG, "connect: [ no host set ]");
            return;
        }
        setState(LinkState.CONNECTING);
        LogUtils.e(LOGTAG, "connect: [ " + host + ":" + LongLinkHostAddr.getInstance().getPort()
                + " can't be reached ]");
        connected = false;
        ReconnCtrl.addFailCount();
        setState(LinkState.CONNECT_FAILED);
    }

    public void disConnect() {
        boolean wasConnected = connected;
        connected = false;
        if (wasConnected) {
            setState(LinkState.NOT_AVAILABLE);
        }
    }

    private static void setState(LinkState state) {
        LinkManager.getImpl().setLinkState(state);
        LongLinkServiceManager.getInstance(AppContextHelper.getApplicationContext()).onLinkState(state);
    }

    public boolean isConnected() {
        return connected;
    }

    public void setUserInfoChanged(String productId, String userId) {
        LogUtils.i(LOGTAG, "setUserInfoChanged: [ productId=" + productId + " ][ userId=" + userId + " ]");
        this.productId = productId;
        this.userId = userId;
    }

    public void sendPacketUplink(String data) {
        if (!connected) {
            LogUtils.w(LOGTAG, "sendPacketUplink: [ not connected, dropped ]");
        }
    }

    public void sendPacketUplinkSync(byte[] data) {
        if (!connected) {
            LogUtils.w(LOGTAG, "sendPacketUplinkSync: [ not connected, dropped "
                    + (data == null ? 0 : data.length) + " bytes ]");
        }
    }
}
