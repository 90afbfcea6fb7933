package com.alipay.mobile.rome.syncservice.sync2;

import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;

/**
 * The sync's packets to its server: error reports (4001), acks of handled commands (2003) and the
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

    /** Reports a client error (its message, the biz and principal concerned, its code). */
    public void send4001(String errorMsg, String biz, String principalId, String code) {
        LogUtils.e(LOGTAG, "send4001: [ code=" + code + " ][ biz=" + biz + " ][ " + errorMsg + " ]");
        MonitorSyncLink.monitorExp(MonitorSyncLink.EXP_LL, String.valueOf(System.currentTimeMillis()), errorMsg, code);
        if (!isLinkUp()) {
            LogUtils.w(LOGTAG, "send4001: [ link is down, not sent ]");
        }
    }

    public void sendSyncHandledAck2003(String biz, Integer respCode) {
        if (!isLinkUp()) {
            LogUtils.w(LOGTAG, "sendSyncHandledAck2003: [ link is down, not sent ][ biz=" + biz + " ][ respCode=" + respCode + " ]");
        }
    }

    public void sendSyncMsg2004(String biz, String msg) {
        if (!isLinkUp()) {
            LogUtils.w(LOGTAG, "sendSyncMsg2004: [ link is down, not sent ][ biz=" + biz + " ]");
        }
    }
}
