package com.alipay.mobile.rome.syncservice.sync.dispatch;

import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

/**
 * The dispatch side of the businesses' receipts: a business's report that it received a message
 * or command ends that dispatch, which the sync's monitor records under the id and biz.
 */
public final class MsgDispatcher {

    private static final String LOGTAG = "MsgDispatcher";

    private MsgDispatcher() {
    }

    /** A user logged in: the user's dispatch starts over (nothing of another user's is pending here). */
    public static void onUserLogin() {
        LogUtils.i(LOGTAG, "onUserLogin");
    }

    public static void dispatchMsg(String userId, String biz, String id, int sOpcode) {
        LogUtils.d(LOGTAG, "dispatchMsg: [ biz=" + biz + " ][ id=" + id + " ][ sOpcode=" + sOpcode + " ]");
        SyncFastDiagnose.doMonitor("disp", SyncFastDiagnose.buildTraceId(id, biz), "received");
    }

    public static void dispatchCmd(String userId, String biz, String id) {
        LogUtils.d(LOGTAG, "dispatchCmd: [ biz=" + biz + " ][ id=" + id + " ]");
        SyncFastDiagnose.doMonitor("disp", SyncFastDiagnose.buildTraceId(id, biz), "received");
    }
}
