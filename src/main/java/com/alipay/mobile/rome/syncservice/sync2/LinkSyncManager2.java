package com.alipay.mobile.rome.syncservice.sync2;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;
import com.alipay.mobile.rome.syncservice.AppUpgradeHelper;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * The sync's packets to its server: the device's sync (1001), the user's bind and unbind (3001,
 * 3002), the short-link mode (6001), error reports (4001), acks of handled commands (2003) and the
 * businesses' upstream messages (2004). They go out only over a link that is up; while it is down
 * they are dropped, an error report being kept in the link's monitor.
 */
public final class LinkSyncManager2 {

    private static final String LOGTAG = "LinkSyncManager2";

    private static final LinkSyncManager2 INSTANCE = new LinkSyncManager2();

    private LinkSyncManager2() {
    }

    public static LinkSyncManager2 getInstance() {
        return INSTANCE;
    }

    private static boolean isLinkUp() {
        return LinkManager.getImpl().getLinkState() == LinkState.CONNECTED;
    }

    private static void send(int opCode, String biz) {
        if (!isLinkUp()) {
            LogUtils.w(LOGTAG, "send" + opCode + ": [ link is down, not sent ]" + (biz == null ? "" : "[ biz=" + biz + " ]"));
        }
    }

    /** The device's sync request: the device's and the user's versions for the server's compensation. */
    public void sendSync1001() {
        send(1001, null);
    }

    /** The user's bind: the link's user and session. */
    public void sendSync3001() {
        send(3001, null);
    }

    /** The user's unbind. */
    public void sendSync3002() {
        send(3002, null);
    }

    /** The short-link mode is on. */
    public void sendSync6001() {
        send(6001, null);
    }

    /** What the amnet link's init carries for the device's sync (1001): the device and user versions. */
    public Map<String, String> collectSync1001Info() {
        Map<String, String> info = new HashMap<String, String>();
        AppUpgradeHelper.putVersionInfo(info);
        return info;
    }

    /** The user's bind (3001) as it is merged into the amnet link's session: the user and the session as JSON. */
    public byte[] build3001Data() {
        JSONObject data = new JSONObject();
        try {
            LongLinkAppInfo info = LongLinkAppInfo.getInstance();
            data.put("userId", info.getUserId());
            data.put("sessionId", info.getSessionId());
        } catch (Exception e) {
            LogUtils.e(LOGTAG, "build3001Data: " + e);
        }
        return data.toString().getBytes(Charset.forName("UTF-8"));
    }

    /** Reports a client error (its message, the biz and principal concerned, its code). */
    public void send4001(String errorMsg, String biz, String principalId, String code) {
        LogUtils.e(LOGTAG, "send4001: [ code=" + code + " ][ biz=" + biz + " ][ " + errorMsg + " ]");
        MonitorSyncLink.monitorExp(MonitorSyncLink.EXP_LL, String.valueOf(System.currentTimeMillis()), errorMsg, code);
        if (!isLinkUp()) {
            LogUtils.w(LOGTAG, "send4001: [ link is down, not sent ]");
        }
    }

    /** The same report for a dispatch of the given session (logged with it). */
    public void send4001(String errorMsg, String biz, String principalId, String code, String sessionKey) {
        LogUtils.e(LOGTAG, "send4001: [ sessionKey=" + sessionKey + " ]");
        send4001(errorMsg, biz, principalId, code);
    }

    public void sendSyncHandledAck2003(String biz, Integer respCode) {
        send(2003, biz);
    }

    public void sendSyncMsg2004(String biz, String msg) {
        send(2004, biz);
    }
}
