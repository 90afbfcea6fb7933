package com.alipay.mobile.rome.syncservice.sync.dispatch;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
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

    /*
     * The dispatch tasks' (SyncDispatcher) ends of a biz's dispatch. No queue of pending messages
     * is kept here (a message is handed over once), so each end is logged.
     */
    public static void finishDispatch(String biz) {
        LogUtils.d(LOGTAG, "finishDispatch: [ biz=" + biz + " ]");
    }

    public static void throttle(String biz) {
        LogUtils.w(LOGTAG, "throttle: [ biz=" + biz + " ]");
    }

    public static void recordDispatchFailure(String biz) {
        LogUtils.w(LOGTAG, "recordDispatchFailure: [ biz=" + biz + " ]");
    }

    public static void discardMessage(SyncMessage message) {
        LogUtils.w(LOGTAG, "discardMessage: [ biz=" + message.biz + " ][ id=" + message.id + " ]");
    }

    public static void discardCommand(SyncCommand command) {
        LogUtils.w(LOGTAG, "discardCommand: [ biz=" + command.biz + " ][ id=" + command.id + " ]");
    }

    public static void cleanupBiz(String biz) {
        LogUtils.i(LOGTAG, "cleanupBiz: [ biz=" + biz + " ]");
    }
}
